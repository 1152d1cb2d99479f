/*
 * A RelativeLayout that, once per instance on its first measure, multiplies every direct child's
 * fixed size, margins, padding and text size by ScreenScale's smaller factor before the normal
 * measure runs. Because the flag is never cleared, the scale is applied once even though measuring
 * repeats. The factors are read at that first measure, so ScreenScale must be set up earlier, and
 * later-added children keep their unscaled values.
 */
package com.tapsdk.tapconnect.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdapterRelativeLayout extends RelativeLayout {

    /**
     * Guards against compounding the scale on every measure pass.
     */
    private boolean measured = false;

    public AdapterRelativeLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // children are scaled once, on the first measure pass
        if (!measured) {
            measured = true;
            float scale = ScreenScale.getMinScale();
            int childCount = getChildCount();
            for (int index = 0; index < childCount; index++) {
                View child = getChildAt(index);
                // Assumes every child's params are RelativeLayout params.
                RelativeLayout.LayoutParams params = (LayoutParams) child.getLayoutParams();
                // Only explicit pixel sizes scale; the negative MATCH_PARENT and WRAP_CONTENT
                // values pass through unchanged. Truncation applies, e.g. 50 * 0.9 = 45.
                if (params.width > 0) {
                    params.width *= scale;
                }
                if (params.height > 0) {
                    params.height *= scale;
                }
                params.leftMargin *= scale;
                params.rightMargin *= scale;
                params.topMargin *= scale;
                params.bottomMargin *= scale;
                // Padding is truncated per side, so a padding of 3 at scale 0.5 becomes 1.
                child.setPadding((int) (child.getPaddingLeft() * scale), (int) (child.getPaddingTop() * scale),
                        (int) (child.getPaddingRight() * scale), (int) ((child.getPaddingBottom() * scale)));
                if (child instanceof TextView) {
                    TextView text = (TextView) child;
                    // Text size is read in pixels and set back in pixels to scale it exactly once.
                    text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * scale);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public AdapterRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdapterRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdapterRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
