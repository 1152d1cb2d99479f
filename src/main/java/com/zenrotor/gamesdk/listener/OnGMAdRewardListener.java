/*
 * Implemented by the game to follow one ad from showing to closing. onRewardVerify carries the
 * amount, the name, an error code and a message. onRewardArrived carries a validity flag, a type
 * and an extras Bundle.
 */
package com.zenrotor.gamesdk.listener;

import android.os.Bundle;

/** Events of a reward ad while it plays. */
public interface OnGMAdRewardListener {
    void onAdShow();

    void onAdVideoBarClick();

    void onAdClose();

    void onVideoComplete();

    void onVideoError();

    void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

    void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

    void onSkippedVideo();
}
