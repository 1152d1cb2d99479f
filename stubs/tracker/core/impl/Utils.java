// Stand-in for the helpers of the analytics SDK behind AppLog (a service that can't be had).
package tracker.core.impl;

import android.util.Log;

public class Utils {
    public static boolean warnIfTrue(boolean condition, String message) {
        if (condition) {
            Log.w("AppLog", message);
        }
        return condition;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
