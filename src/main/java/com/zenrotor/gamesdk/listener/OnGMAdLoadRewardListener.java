/*
 * Load and cache progress arrive separately; failures carry an integer code and message.
 */
package com.zenrotor.gamesdk.listener;

/** Reward ad load result. */
public interface OnGMAdLoadRewardListener {
    void onRewardVideoAdLoad();

    void onRewardVideoCached();

    void onError(int code, String msg);
}
