// Stand-in for Baidu's conversion-tracking SDK: it keeps what it is given.
package com.baidu.mobads.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BaiduAction {
    public static long appId;
    public static String channel;
    public static int privacyStatus;
    /** Each action logged: its type, then its params if any. */
    public static final List<String> actions = new ArrayList<>();
    public static final List<String> permissionResults = new ArrayList<>();

    public static void setPrintLog(boolean printLog) {
    }

    public static void init(Context context, long id, String appChannel) {
        appId = id;
        channel = appChannel;
    }

    public static void setActivateInterval(Context context, int days) {
    }

    public static void setPrivacyStatus(int status) {
        privacyStatus = status;
    }

    public static void logAction(String type) {
        actions.add(type);
    }

    public static void logAction(String type, JSONObject params) {
        actions.add(type + " " + params);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            permissionResults.add(permissions[i] + "=" + grantResults[i]);
        }
    }
}
