/*
 * Static helpers that write debug and error lines to logcat under one tag. enabled is a public
 * switch, off by default, that callers read through isEnabled.
 */
package com.tapsdk.tapconnect.log;

import android.util.Log;

public class TapLogger {
    private static final String TAG = "TapConnect";
    /**
     * debug and error log whether or not this flag is set. Gating is left to callers through
     * isEnabled.
     */
    public static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void debug(String msg) {
       Log.d(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
