/*
 * Implemented by the caller; success and failure arrive without any data.
 */
package com.zenrotor.gamesdk.listener;

/** Ad reward report result. */
public interface OnCSJRewardListener {
    void rewardSuccess();

    void rewardFailure();
}
