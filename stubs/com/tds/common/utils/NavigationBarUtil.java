// Stand-in for the outside common SDK's navigation bar helper (com.tds.common.utils.NavigationBarUtil).
package com.tds.common.utils;

import android.view.View;
import android.view.Window;

public final class NavigationBarUtil {

    private NavigationBarUtil() {
    }

    /** Hides the window's navigation bar until the user swipes it back in. */
    public static void hideNavigationBar(Window window) {
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
