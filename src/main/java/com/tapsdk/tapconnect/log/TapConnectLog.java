/*
 * Writes debug and error messages to the Android log under one fixed tag, and holds a public
 * debugEnabled switch that isEnabled reports back.
 */
package com.tapsdk.tapconnect.log;

import android.util.Log;

/**
 * TapConnect 日志
 */
public class TapConnectLog {

    private static final String TAG = "TapConnect";

    public static boolean debugEnabled;

    public static boolean isEnabled() {
        return debugEnabled;
    }

    public static void logDebug(String message) {
        Log.d(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }
}
