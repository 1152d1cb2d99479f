/*
 * Loads and shows TapAd rewarded video ads from one shared instance, with one cached ad for
 * horizontal play and one for vertical play. Each load call stores the orientation, the listener
 * and the request parameters in fields. A successful load puts the ad in the matching cache slot,
 * and a failed load keeps the error message. showRewardAD uses the orientation of the most recent
 * load, shows the ad and then empties that slot. An ad event starts at show time and ends in the
 * reward callback, which also reloads the same orientation with the stored parameters.
 */
package com.zenrotor.sdkmaster.TapADN;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.zenrotor.gamesdk.listener.OnTapADRewardListener;
import com.zenrotor.sdkmaster.event.EventManager;
import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.TapAdManager;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapRewardVideoAd;

public class YLTapRewardAD {
    private TapAdNative tapAdNative;
    private OnTapADRewardListener mOnTapADRewardListener;
    /**
     * Filled by a successful vertical load and emptied right after that ad is shown; null means
     * there is nothing to show.
     */
    private TapRewardVideoAd verticalCachedAdInfo;
    private TapRewardVideoAd horizontalCachedAdInfo;
    /**
     * Set to "Horizontal" or "Vertical" by the latest load call, and null until the first load.
     */
    private String verticalOrHorizontal;
    private String TAG = YLTapRewardAD.class.getSimpleName();
    /**
     * Message from the latest failed load of either orientation, emptied by a successful load; the
     * no-ad toast shows it, so before any load or error the toast text ends in "null".
     */
    private String loadADErrorInfo;

    /**
     * The holder class delays building the instance until getInstance first runs, and Java class
     * initialisation makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final YLTapRewardAD instance = new YLTapRewardAD();
    }

    public static YLTapRewardAD getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * Request parameters of the latest load, shared by both orientations; the reward callbacks
     * reload with these, so a reload uses whatever the last load of either orientation stored.
     */
    private int mSpaceId;
    private String mRewardName;
    private int mRewardAmount;
    private String mExtra_info;
    private String mUserId;

    /**
     * Ends the EVENT_AD_REWARDED event started in the show methods, with a summary such as
     * "reward:true amount:10 rewardName:coin"; the server callback only logs the outcome.
     */
    private void reportAdEvent(boolean reward, int rewardAmount, String rewardName) {
        String reportData = "reward:" + reward + " amount:" + rewardAmount + " rewardName:" + rewardName;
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


    private void showHorizontalAD(Activity activity) {
        // The event starts before the cache check, so it also begins on the no-ad path, where no
        // reward callback is registered to end it.
        EventManager.getInstance().startEvent(EventManager.EVENT_AD_REWARDED, null);

        if (horizontalCachedAdInfo != null) {
            horizontalCachedAdInfo.showRewardVideoAd(activity);
        } else {
            Toast.makeText(activity, "广告展示失败:" + loadADErrorInfo, Toast.LENGTH_SHORT).show();
            if (mOnTapADRewardListener != null) {
                mOnTapADRewardListener.onVideoError();
            }
            return;
        }
        // The interaction listener is attached after showRewardVideoAd is called and forwards each
        // event to the listener from the latest load, so that listener must be non-null.
        horizontalCachedAdInfo.setRewardAdInteractionListener(new TapRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log.d(TAG, "onAdShow");
                mOnTapADRewardListener.onAdShow();
            }

            @Override
            public void onAdClose() {
                Log.d(TAG, "onAdClose");
                mOnTapADRewardListener.onAdClose();
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                Log.d(TAG, "onRewardVerify");
                mOnTapADRewardListener.onRewardVerify(rewardVerify, rewardAmount, rewardName, errorCode, errorMsg);
                loadHorizontalRewardAD(activity, mSpaceId, mRewardName, mRewardAmount, mExtra_info, mUserId, mOnTapADRewardListener);
                reportAdEvent(rewardVerify, rewardAmount, rewardName);
            }

            @Override
            public void onVideoComplete() {
                Log.d(TAG, "onVideoComplete");
                mOnTapADRewardListener.onVideoComplete();
            }

            @Override
            public void onVideoError() {
                Log.d(TAG, "onVideoError");
                mOnTapADRewardListener.onVideoError();
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onSkippedVideo() {
                Log.d(TAG, "onSkippedVideo");
                mOnTapADRewardListener.onSkippedVideo();
            }
        });
        // A shown ad is not shown again; the next show waits for the reload.
        horizontalCachedAdInfo = null;
    }


    /**
     * Same steps as the horizontal show, but it uses the vertical slot and reloads a vertical ad
     * after reward verification.
     */
    private void showVerticalAD(Activity activity) {
        EventManager.getInstance().startEvent(EventManager.EVENT_AD_REWARDED, null);

        if (verticalCachedAdInfo != null) {
            verticalCachedAdInfo.showRewardVideoAd(activity);
        } else {
            Toast.makeText(activity, "广告展示失败:" + loadADErrorInfo, Toast.LENGTH_SHORT).show();
            mOnTapADRewardListener.onVideoError();
            return;
        }
        verticalCachedAdInfo.setRewardAdInteractionListener(new TapRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log.d(TAG, "onAdShow");
                mOnTapADRewardListener.onAdShow();
            }

            @Override
            public void onAdClose() {
                Log.d(TAG, "onAdClose");
                mOnTapADRewardListener.onAdClose();
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                Log.d(TAG, "onRewardVerify");
                mOnTapADRewardListener.onRewardVerify(rewardVerify, rewardAmount, rewardName, errorCode, errorMsg);
                loadVerticalRewardAD(activity, mSpaceId, mRewardName, mRewardAmount, mExtra_info, mUserId, mOnTapADRewardListener);
                reportAdEvent(rewardVerify, rewardAmount, rewardName);
            }

            @Override
            public void onVideoComplete() {
                Log.d(TAG, "onVideoComplete");
                mOnTapADRewardListener.onVideoComplete();
            }

            @Override
            public void onVideoError() {
                Log.d(TAG, "onVideoError");
                mOnTapADRewardListener.onVideoError();
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onSkippedVideo() {
                Log.d(TAG, "onSkippedVideo");
                mOnTapADRewardListener.onSkippedVideo();
            }
        });
        // Emptied while the ad may still be playing, so a show before the reload completes takes
        // the no-ad path.
        verticalCachedAdInfo = null;
    }

    /**
     * 加载横屏激励视频广告
     *
     * @param activity /
     */
    public void loadHorizontalRewardAD(Activity activity, int spaceId, String rewardName, int rewardAmount, String extra_info, String userId, OnTapADRewardListener onTapADRewardListener) {
        // Every load creates a new TapAdNative for the given activity and replaces the previous
        // one.
        tapAdNative = TapAdManager.get().createAdNative(activity);
        verticalOrHorizontal = "Horizontal";
        // Replaces any earlier listener for both orientations, because both show paths read this
        // field.
        mOnTapADRewardListener = onTapADRewardListener;

        mSpaceId = spaceId;
        mRewardName = rewardName;
        mRewardAmount = rewardAmount;
        mExtra_info = extra_info;
        mUserId = userId;

        AdRequest adRequest = new AdRequest.Builder()
                .withSpaceId(spaceId)
                .withRewordName(rewardName)
                .withRewordAmount(rewardAmount)
                .withExtra1(extra_info)
                .withUserId(userId)
                .build();

        // Loading is asynchronous: the ad reaches the cache only when onRewardVideoAdLoad fires,
        // so a show before that fails with the last error message.
        tapAdNative.loadRewardVideoAd(adRequest, new TapAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // On error the listener is notified before the message is stored, and any ad
                // already cached stays in place.
                mOnTapADRewardListener.onLoadAdError(code, message);
                loadADErrorInfo = message;
            }

            @Override
            public void onRewardVideoAdLoad(TapRewardVideoAd tapRewardVideoAd) {
                // An empty message marks the latest load of either orientation as successful.
                loadADErrorInfo = "";
                horizontalCachedAdInfo = tapRewardVideoAd;
                mOnTapADRewardListener.onRewardVideoAdLoad(tapRewardVideoAd);
            }

            @Override
            public void onRewardVideoCached(TapRewardVideoAd tapRewardVideoAd) {
                mOnTapADRewardListener.onRewardVideoCached(tapRewardVideoAd);
            }

        });
    }

    /**
     * 加载竖屏激励视频广告
     *
     * @param activity /
     */
    public void loadVerticalRewardAD(Activity activity, int spaceId, String rewardName, int rewardAmount, String extra_info, String userId, OnTapADRewardListener onTapADRewardListener) {
        // Same steps as the horizontal load, except the orientation is set before the ad native is
        // created and the loaded ad goes to the vertical slot.
        verticalOrHorizontal = "Vertical";
        tapAdNative = TapAdManager.get().createAdNative(activity);
        mOnTapADRewardListener = onTapADRewardListener;

        mSpaceId = spaceId;
        mRewardName = rewardName;
        mRewardAmount = rewardAmount;
        mExtra_info = extra_info;
        mUserId = userId;

        AdRequest adRequest = new AdRequest.Builder()
                .withSpaceId(spaceId)
                .withRewordName(rewardName)
                .withRewordAmount(rewardAmount)
                .withExtra1(extra_info)
                .withUserId(userId)
                .build();

        tapAdNative.loadRewardVideoAd(adRequest, new TapAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                mOnTapADRewardListener.onLoadAdError(code, message);
                loadADErrorInfo = message;
            }

            @Override
            public void onRewardVideoAdLoad(TapRewardVideoAd tapRewardVideoAd) {
                loadADErrorInfo = "";
                verticalCachedAdInfo = tapRewardVideoAd;
                mOnTapADRewardListener.onRewardVideoAdLoad(tapRewardVideoAd);
            }

            @Override
            public void onRewardVideoCached(TapRewardVideoAd tapRewardVideoAd) {
                mOnTapADRewardListener.onRewardVideoCached(tapRewardVideoAd);
            }
        });
    }


    /**
     * 展示激励视频广告
     * 包含横屏和竖屏两个版本
     *
     * @param activity /
     */
    public void showRewardAD(Activity activity) {
        // Any value other than "Vertical", or none before the first load, falls through to
        // horizontal. The mode comes from the most recent load call, not from which cache holds an
        // ad.
        if ("Vertical".equals(verticalOrHorizontal)) {
            showVerticalAD(activity);
        } else {
            showHorizontalAD(activity);
        }
    }

}
