// Stand-in for the one-click login SDK's log.
package com.rich.oauth.c;

import android.util.Log;

public class j {
    private static final String TAG = "RichAuth";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, Object msg) {
        Log.e(TAG, tag + ": " + msg);
    }
}
