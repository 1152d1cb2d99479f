// Stand-in for Baidu's conversion-tracking SDK: it keeps the app id and each action logged.
package com.baidu.mobads.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BaiduAction {
    public static long appId;
    /** Each action logged: its type, then its params if any. */
    public static final List<String> actions = new ArrayList<>();

    public static void setPrintLog(boolean printLog) {
    }

    public static void init(Context context, long id, String appChannel) {
        appId = id;
    }

    public static void setActivateInterval(Context context, int days) {
    }

    public static void setPrivacyStatus(int status) {
    }

    /**
     * Only appends the type to actions; the real BaiduAction sends the logged action on to Baidu.
     */
    public static void logAction(String type) {
        actions.add(type);
    }

    public static void logAction(String type, JSONObject params) {
        actions.add(type + " " + params);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
