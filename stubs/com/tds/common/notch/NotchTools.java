// Stand-in for the outside common SDK's display cutout helper (com.tds.common.notch.NotchTools), read from the
// window's insets.
package com.tds.common.notch;

import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;

import java.util.ArrayList;
import java.util.List;

public final class NotchTools {

    private static final NotchTools INSTANCE = new NotchTools();

    public static NotchTools getFullScreenTools() {
        return INSTANCE;
    }

    public boolean isNotchScreen(Window window) {
        return !getNotchRectList(window).isEmpty();
    }

    /** The cutout areas of the window's display; empty when it has none or the window isn't attached. */
    public List<Rect> getNotchRectList(Window window) {
        DisplayCutout cutout = cutout(window);
        return cutout == null ? new ArrayList<Rect>() : new ArrayList<>(cutout.getBoundingRects());
    }

    public int getNotchWidth(Window window) {
        List<Rect> rects = getNotchRectList(window);
        return rects.isEmpty() ? 0 : rects.get(0).width();
    }

    public int getNotchHeight(Window window) {
        List<Rect> rects = getNotchRectList(window);
        return rects.isEmpty() ? 0 : rects.get(0).height();
    }

    private static DisplayCutout cutout(Window window) {
        if (window == null) {
            return null;
        }
        WindowInsets insets = window.getDecorView().getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }
}
