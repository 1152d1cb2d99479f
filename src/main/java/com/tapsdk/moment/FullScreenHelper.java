package com.tapsdk.moment;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class FullScreenHelper {

    /**
     * Hides the status and navigation bars. With IMMERSIVE, they stay hidden through touches until
     * the user swipes from an edge.
     */
    public static void setFullScreen(Window window) {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
