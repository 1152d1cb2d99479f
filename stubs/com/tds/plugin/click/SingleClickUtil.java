// Stand-in for the click-debounce plug-in's helper (com.tds.plugin.click.SingleClickUtil): a click on the
// same view as the last accepted one, within the frozen time, is a fast double click.
package com.tds.plugin.click;

import android.os.SystemClock;
import android.view.View;

import java.lang.ref.WeakReference;

public final class SingleClickUtil {

    private static long frozenTimeMillis = 500;
    private static WeakReference<View> lastView = new WeakReference<>(null);
    private static long lastClickTime;

    private SingleClickUtil() {
    }

    public static void setFrozenTimeMillis(long millis) {
        frozenTimeMillis = millis;
    }

    public static synchronized boolean isFastDoubleClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (lastView.get() == view && now - lastClickTime < frozenTimeMillis) {
            return true;
        }
        lastView = new WeakReference<>(view);
        lastClickTime = now;
        return false;
    }
}
