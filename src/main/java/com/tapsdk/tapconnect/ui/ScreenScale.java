/*
 * Holds process-wide width and height scale factors that the adapter layouts read through
 * getMinScale. initScale sets them from the real screen size against a design size given in dp.
 * Until a valid call both factors stay 1. A null activity or a non-positive design size leaves the
 * previous values untouched.
 */
package com.tapsdk.tapconnect.ui;

import android.app.Activity;
import android.graphics.Point;

import com.tds.common.utils.UIUtils;

public class ScreenScale {
    static float widthScale = 1f;
    static float heightScale = 1f;

    public static float getMinScale() {
        return Math.min(widthScale, heightScale);
    }

    public static float getWidthScale() {
        return widthScale;
    }

    public static float getHeightScale() {
        return heightScale;
    }

    // design width is matched against the short screen side, design height against the long one
    public static void initScale(Activity activity, int designWidth, int designHeight, int minWidth, int minHeight) {
        if (activity == null || designWidth <= 0 || designHeight <= 0)
            return;
        Point point = UIUtils.getRealScreenSize(activity);
        int longSide = Math.max(point.x, point.y);
        int shortSide = Math.min(point.x, point.y);
        int wPixel = UIUtils.dp2px(activity, designWidth);
        int hPixel = UIUtils.dp2px(activity, designHeight);
        // With a 1080 px short side and a 360 dp design width at density 3, the width is 1080 px
        // and the scale is 1.0.
        widthScale = (shortSide * 1.f) / wPixel;
        heightScale = (longSide * 1.f) / hPixel;
        // A positive minWidth caps the scale. On a 1440 px short side the scale is 1.33, but a
        // minWidth of 400 dp (1200 px) limits it to 1200 / 1080 ≈ 1.11.
        if(minWidth > 0){
            int minWPx = UIUtils.dp2px(activity, minWidth);
            float minWScale = minWPx * 1.f / wPixel;
            widthScale = Math.min(widthScale, minWScale);
        }
        // The height cap works the same way against the long side.
        if(minHeight > 0){
            int minHPx = UIUtils.dp2px(activity, minHeight);
            float minHScale = minHPx * 1.f / hPixel;
            heightScale = Math.min(heightScale, minHScale);
        }
    }
}
