/*
 * Keeps the first child of a FrameLayout sized to the part of the window that is still visible, so
 * the soft keyboard does not cover it. Each static entry point builds an instance, and only the
 * global layout listener it registers on the child keeps that instance alive. On every layout pass
 * the listener measures the visible frame. When the height has changed, it rewrites the child's
 * layout-params height and requests a new layout. The container must already have a child when the
 * helper is attached, because getChildAt(0) is used right away.
 */
package com.tapsdk.moment;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardResizeHelper {
    private View contentView;
    private int previousHeight;
    private FrameLayout.LayoutParams contentParams;

    public static void assistActivity(Activity activity) {
        new KeyboardResizeHelper(activity);
    }

    public static void assistLayout(FrameLayout layout) {
        new KeyboardResizeHelper(layout);
    }

    private KeyboardResizeHelper(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        // The first child of android.R.id.content is the root that setContentView inflated, so
        // this has to run after setContentView or the next line has nothing to attach to.
        contentView = content.getChildAt(0);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeForKeyboard();
            }
        });
        // The same params object is kept and changed in place on each resize, and requestLayout
        // makes the change take effect.
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private KeyboardResizeHelper(FrameLayout layout) {
        contentView = layout.getChildAt(0);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeForKeyboard();
            }
        });
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private int computeVisibleHeight() {
        Rect contentArea = new Rect();
        contentView.getWindowVisibleDisplayFrame(contentArea);
        // The visible display frame excludes the area the keyboard covers, so this height shrinks
        // while the keyboard is open.
        return contentArea.bottom - contentArea.top;
    }

    // Shrinks the content to the visible area while the soft keyboard takes more than a quarter of the screen
    private void resizeForKeyboard() {
        int currentHeight = computeVisibleHeight();
        // previousHeight starts at 0, so the first layout pass always applies a height, and later
        // passes with an unchanged height exit before requestLayout and so do not loop.
        if (currentHeight == previousHeight) {
            return;
        }
        int screenHeight = contentView.getRootView().getHeight();
        int heightDifference = screenHeight - currentHeight;
        // Example: root 2000 and visible 1200 give a difference of 800, which is above 500, so the
        // height becomes 1200; visible 1900 gives a difference of 100, so the child goes back to
        // the full 2000.
        if (heightDifference > (screenHeight / 4)) {
            contentParams.height = screenHeight - heightDifference;
        } else {
            contentParams.height = screenHeight;
        }
        contentView.requestLayout();
        previousHeight = currentHeight;
    }

}
