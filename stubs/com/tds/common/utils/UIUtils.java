// Stand-in for the outside common SDK's UI helpers (com.tds.common.utils.UIUtils).
package com.tds.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;

public final class UIUtils {

    private UIUtils() {
    }

    public static String getLocalizedString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The whole display in pixels, system bars included. */
    public static Point getRealScreenSize(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        return size;
    }
}
