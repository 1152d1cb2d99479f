/*
 * Each event carries a single message string and no other data.
 */
package com.zenrotor.gamesdk.listener;

/** Reward ad play start and reward events. */
public interface OnToponADEventListener {
    void onRewardedVideoAdPlayStart(String msg);

    void onRewardedSuccess(String msg);
}
