/*
 * A LinearLayout that scales its direct children on its first measure pass and then measures
 * normally. Each child's fixed width and height, margins, padding and text size are multiplied by
 * the smaller of the two ScreenScale factors. The measured flag limits this to once per instance,
 * so repeated measures don't compound the scale. ScreenScale must be initialised before the first
 * measure, and children added later stay unscaled.
 */
package com.tapsdk.tapconnect.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdapterLinearLayout extends LinearLayout {
    public AdapterLinearLayout(Context context) {
        super(context);
    }

    /**
     * Per instance; it is never reset, so a detached and reattached layout is not scaled again.
     */
    private boolean measured = false;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // children are scaled once, on the first measure pass
        if (!measured) {
            measured = true;
            float scale = ScreenScale.getMinScale();
            int childCount = getChildCount();
            for (int index = 0; index < childCount; index++) {
                View child = getChildAt(index);
                // The cast assumes every child carries LinearLayout margin params.
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                // MATCH_PARENT and WRAP_CONTENT are negative and so kept; the compound assignment
                // truncates, e.g. 101 * 0.75 = 75.75 becomes 75.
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
                child.setPadding((int) (child.getPaddingLeft() * scale), (int) (child.getPaddingTop() * scale),
                        (int) (child.getPaddingRight() * scale), (int)((child.getPaddingBottom() * scale)));
                if (child instanceof TextView) {
                    TextView text = (TextView) child;
                    // getTextSize is already in pixels, so the px unit avoids a second density
                    // conversion.
                    text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * scale);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public AdapterLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdapterLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdapterLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
