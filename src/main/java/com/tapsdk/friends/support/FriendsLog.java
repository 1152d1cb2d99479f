/*
 * Logs under the tag TDSFriend. Debug messages go out only while the static enabled flag is set,
 * and also go to standard output; error messages always go out unless the text is null or empty.
 */
package com.tapsdk.friends.support;

import android.util.Log;

public class FriendsLog {

    private static final String TAG = "TDSFriend";
    private static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean loggable) {
        enabled = loggable;
    }

    /** only for debug */
    public static void logDebug(String tips) {
        if (!enabled) {
            return;
        }
        if (tips == null || tips.length() == 0) {
            return;
        }
        Log.d(TAG, tips);
        System.out.println(tips);
    }

    public static void logError(String tips) {
        if (tips == null || tips.length() == 0) {
            return;
        }
        Log.e(TAG, tips);
    }
}
