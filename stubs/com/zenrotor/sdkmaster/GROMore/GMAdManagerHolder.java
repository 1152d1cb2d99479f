// Stand-in for the ad network's SDK init: it keeps the app id and answers initSuccess.
package com.zenrotor.sdkmaster.GROMore;

import android.content.Context;

import com.zenrotor.gamesdk.listener.TTInitCallBack;

public class GMAdManagerHolder {
    public static String appId;

    public static void init(Context context, String id, boolean debug, TTInitCallBack callBack) {
        appId = id;
        callBack.initSuccess();
    }
}
