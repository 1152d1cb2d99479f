// Stand-in for the ad network's reward ads: a load readies one ad of the given unit; showing it
// plays it through (show, complete, reward, close); showing with none loaded is a video error.
// Like the network's SDK, it answers later, on the main thread.
package com.zenrotor.sdkmaster.GROMore;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zenrotor.gamesdk.listener.OnGMAdLoadRewardListener;
import com.zenrotor.gamesdk.listener.OnGMAdRewardListener;

public class GroMoreADManager {
    private static final GroMoreADManager instance = new GroMoreADManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Unit id of the ad ready to show, null when none is. */
    public String loadedAdUnitId;
    public int loadCount;

    public static GroMoreADManager getInstance() {
        return instance;
    }

    public void loadAdWithCallback(Activity activity, final String adUnitId, String userId,
                                   final OnGMAdLoadRewardListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (GMAdManagerHolder.appId == null) {
                    listener.onError(-1, "ad SDK not initialised");
                    return;
                }
                loadCount++;
                loadedAdUnitId = adUnitId;
                listener.onRewardVideoAdLoad();
                listener.onRewardVideoCached();
            }
        });
    }

    public void showRewardAd(final OnGMAdRewardListener listener, String scene) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loadedAdUnitId == null) {
                    listener.onVideoError();
                    return;
                }
                loadedAdUnitId = null;
                listener.onAdShow();
                listener.onVideoComplete();
                listener.onRewardVerify(true, 1, "reward", 0, "");
                listener.onRewardArrived(true, 0, new Bundle());
                listener.onAdClose();
            }
        });
    }
}
