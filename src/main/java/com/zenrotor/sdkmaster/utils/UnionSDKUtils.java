/*
 * Passes a key to SdkNative.b and treats a returned "-1" as absent. isDYXXB turns that into a
 * boolean, and isTencent returns the value itself or "-1". TencentRichAuth checks that "-1" to
 * skip init and pre-login.
 */
package com.zenrotor.sdkmaster.utils;

import android.content.Context;
import android.util.Log;

import com.game.sdk.so.SdkKeys;
import com.game.sdk.so.SdkNative;

public class UnionSDKUtils {
    public static boolean isDYXXB(Context mContext) {
        String isDYXXB = SdkNative.b(mContext, SdkKeys.DYXXB);
        if (!isDYXXB.equals("-1")) {
            Log.d("UnionSDKUtils", "isTrue");
            return true;
        } else {
            Log.d("UnionSDKUtils", "isFalse");
            return false;
        }
    }

    public static String isTencent(Context mContext) {
        String tencentSdkAppid = SdkNative.b(mContext, SdkKeys.TENCENT_APPID);
        if (!tencentSdkAppid.equals("-1")) {
            Log.d("UnionSDKUtils", "isTrue");
            return tencentSdkAppid;
        } else {
            Log.d("UnionSDKUtils", "isFalse");
            return "-1";
        }
    }

}
