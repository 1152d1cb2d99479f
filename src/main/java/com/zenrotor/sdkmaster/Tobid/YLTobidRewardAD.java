/*
 * Loads and shows WindMill rewarded video ads from one shared instance. loadAD stores the
 * activity, placement, user and listener, creates the WMRewardAd on the first call only, attaches
 * a listener that forwards each SDK callback, and starts a load. showRewardAD throttles repeated
 * calls and plays the ad when it is ready. If the ad is not ready and a listener is known, it
 * reports ERROR_AD_NOT_READY and loads again. Each show call starts a rewarded event, and the
 * reward callback ends it with the reward details.
 */
package com.zenrotor.sdkmaster.Tobid;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.zenrotor.gamesdk.listener.OnTobidRewardListener;
import com.zenrotor.sdkmaster.event.EventManager;
import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardAdRequest;
import com.windmill.sdk.reward.WMRewardInfo;

import java.util.HashMap;

public class YLTobidRewardAD {

    /**
     * Null until the first loadAD, which is why showRewardAD checks it before calling isReady.
     */
    private WMRewardAd rewardVideoAd;
    private String mPlacementID;

    private String mUserID;
    /**
     * Only replaced by a non-null activity; used for reloading after close and for posting the
     * reward toast to the UI thread.
     */
    private Activity mActivity;
    private OnTobidRewardListener mOnTobidRewardListener;

    private String TAG = YLTobidRewardAD.class.getSimpleName();
    //默认自动预加载广告
    public boolean autoPreLoadAd = true;
    // 默认自动加载下条广告
    public boolean autoLoadAd = true;

    /**
     * Minimum gap in milliseconds between accepted showRewardAD calls.
     */
    private static final long CLICK_INTERVAL = 2000;
    /**
     * Time of the last accepted show call; it starts at 0, so the first call passes the check.
     */
    private long lastClickTime = 0;

    private static class SingletonHolder {
        private static final YLTobidRewardAD instance = new YLTobidRewardAD();
    }

    public static YLTobidRewardAD getInstance() {
        return SingletonHolder.instance;
    }

    private void loadWMAd() {
        if (rewardVideoAd != null) {
            rewardVideoAd.loadAd();
        }
    }

    /**
     * Ends the EVENT_AD_REWARDED event with the reward flag, transaction id and user id reported
     * by the SDK; failures are only logged.
     */
    private void reportAdEvent(WMRewardInfo rewardInfo) {

        String reportData = "reward:" + rewardInfo.isReward()
                + " trans_id:" + rewardInfo.getTrans_id()
                + " user_id:" + rewardInfo.getUser_id();

        EventManager.getInstance().endEvent(EventManager.EVENT_AD_REWARDED, true,
                reportData, new BaseServerCallback() {
                    @Override
                    public void onError(int code, String message) {
                        LogUtils.e("ad_rewarded fail code=" + code + " msg=" + message);
                    }

                    @Override
                    public void onSuccess(Object data, String message) {
                        Log.d(TAG, "ad_rewarded message:" + message);
                    }
                });
    }

    /**
     * 加载激励视频广告
     *
     * @param activity /
     */
    public void loadAD(Activity activity, String placementID, String userID, OnTobidRewardListener onTobidRewardListener) {
        if (activity != null) {
            mActivity = activity;
        }
        mPlacementID = placementID;
        mUserID = userID;

        mOnTobidRewardListener = onTobidRewardListener;
        HashMap options = new HashMap();
        WMRewardAdRequest request = new WMRewardAdRequest(placementID, userID, options);
        // The request reaches the SDK only when the ad object is first built; later calls reuse
        // that object, and the request they build is not passed on.
        if (rewardVideoAd == null) {
            rewardVideoAd = new WMRewardAd(activity, request);
        }
        // Replaced on each load; its callbacks use this call's listener and activity parameters,
        // while the reload after close reads the stored fields.
        rewardVideoAd.setRewardedAdListener(new WMRewardAdListener() {
            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                onTobidRewardListener.onVideoAdLoadSuccess(placementId);
                Log.d(TAG, "onVideoAdLoadSuccess");
            }

            @Override
            public void onVideoAdPlayStart(AdInfo adInfo) {
                onTobidRewardListener.onVideoAdPlayStart(adInfo);
                Log.d(TAG, "onVideoAdPlayStart");
            }

            @Override
            public void onVideoAdPlayEnd(AdInfo adInfo) {
                onTobidRewardListener.onVideoAdPlayEnd(adInfo);
                Log.d(TAG, "onVideoAdPlayEnd");
            }

            @Override
            public void onVideoAdPlayError(WindMillError windMillError, String placementId) {
                // The toast shows only the numeric error code.
                Toast.makeText(activity, String.valueOf(windMillError.getErrorCode()), Toast.LENGTH_SHORT).show();
                onTobidRewardListener.onVideoAdPlayError(windMillError, placementId);
                Log.d(TAG, "onVideoAdPlayError:" + windMillError.getMessage());
            }

            @Override
            public void onVideoAdClosed(AdInfo adInfo) {
                onTobidRewardListener.onVideoAdClosed(adInfo);
                // With the defaults, both true, nothing reloads here; only autoPreLoadAd false
                // with autoLoadAd true reloads after the ad closes.
                if (!autoPreLoadAd) {
                    if (autoLoadAd) {
                        //加载下条广告
                        loadAD(mActivity, mPlacementID, mUserID, mOnTobidRewardListener);
                    }
                }
                Log.d(TAG, "onVideoAdClosed");
            }

            @Override
            public void onVideoAdLoadError(WindMillError windMillError, String placementId) {
                onTobidRewardListener.onVideoAdLoadError(windMillError, placementId);
                Log.d(TAG, "onVideoAdLoadError:" + windMillError.getMessage());

            }


            @Override
            public void onVideoAdClicked(AdInfo adInfo) {
                onTobidRewardListener.onVideoAdClicked(adInfo);
                Log.d(TAG, "onVideoAdClicked");
            }


            @Override
            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo rewardInfo) {
                // Reports before forwarding; the toast is posted through the stored activity's UI
                // thread but shown with this call's activity.
                reportAdEvent(rewardInfo);
                onTobidRewardListener.onVideoRewarded(adInfo, rewardInfo);
                Log.d(TAG, "onVideoRewarded");
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "恭喜获得奖励", Toast.LENGTH_SHORT).show();
                    }
                });
            }


        });
        loadWMAd();
    }

    /**
     * 展示激励视频广告
     *
     * @param activity /
     */
    public void showRewardAD(Activity activity) {
        // Runs before the throttle check, so throttled and not-ready calls also start the event.
        EventManager.getInstance().startEvent(EventManager.EVENT_AD_REWARDED, null);

        long currentClickTime = System.currentTimeMillis();

        // Example: an accepted call at 10000 ms and one at 11500 ms give 1500 < 2000, so the
        // second is rejected and lastClickTime is not updated; a call at 12000 ms gives exactly
        // 2000 and goes ahead.
        if (currentClickTime - lastClickTime < CLICK_INTERVAL) {
            Toast.makeText(activity, "操作太频繁，请稍后再试！", Toast.LENGTH_SHORT).show();
            return;
        }
        // If the ad is not ready, the caller gets ERROR_AD_NOT_READY and a new load starts; before
        // any loadAD there is no listener or placement, so only the toast shows.
        if (rewardVideoAd != null && rewardVideoAd.isReady()) {
            HashMap options = new HashMap();
            // Every show sends the same fixed scene values.
            options.put("scene_id", "1");
            options.put("scene_desc", "测试");
            rewardVideoAd.show(activity, options);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "广告还未加载成功，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
            });
            if (mOnTobidRewardListener != null) {
                WindMillError windMillError = WindMillError.ERROR_AD_NOT_READY;
                mOnTobidRewardListener.onVideoAdPlayError(windMillError, mPlacementID);
                //加载下条广告
                loadAD(activity, mPlacementID, mUserID, mOnTobidRewardListener);
            }
        }
        // Reached on both the played and the not-ready paths, so a not-ready attempt also starts a
        // new 2-second window.
        lastClickTime = currentClickTime;
    }
}
