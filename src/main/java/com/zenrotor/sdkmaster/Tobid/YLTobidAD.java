/*
 * Starts the shared WindMill ad SDK for an app id, after it sets the caller's debug flag and turns
 * on multi-process support, then logs that initialisation ran.
 */
package com.zenrotor.sdkmaster.Tobid;

import android.content.Context;
import android.util.Log;

import com.windmill.sdk.WindMillAd;

public class YLTobidAD {


    /**
     * 初始化ToBid广告
     *
     * @param context 上下文 拿getApplicationContext()上下文防止内存泄漏
     * @param appID   你的appid
     */
    public static void initTobidAD(Context context, String appID, boolean isDebug) {
        WindMillAd windMillAd = WindMillAd.sharedAds();
        windMillAd.setDebugEnable(isDebug);
        windMillAd.setSupportMultiProcess(true);
        windMillAd.startWithAppId(context, appID);
        Log.d("initTobidAD", "initTobidAD");
    }


}
