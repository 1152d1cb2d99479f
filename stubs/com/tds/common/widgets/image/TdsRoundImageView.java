// Stand-in for the outside common SDK's rounded image view (com.tds.common.widgets.image.TdsRoundImageView):
// an ImageView whose picture is clipped to a circle or to rounded corners (dp), with a border line (dp).
package com.tds.common.widgets.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TdsRoundImageView extends ImageView {

    private final Path clip = new Path();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float cornerRadius;
    private float borderWidth;
    private boolean circle;

    public TdsRoundImageView(Context context) {
        this(context, null);
    }

    public TdsRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        border.setStyle(Paint.Style.STROKE);
        border.setColor(Color.LTGRAY);
    }

    public void setCornerRadius(int cornerRadiusDp) {
        cornerRadius = cornerRadiusDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setBorderWidth(int borderWidthDp) {
        borderWidth = borderWidthDp * getResources().getDisplayMetrics().density;
        border.setStrokeWidth(borderWidth);
        invalidate();
    }

    public void isCircle(boolean circle) {
        this.circle = circle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        float radius = circle ? Math.min(getWidth(), getHeight()) / 2f : cornerRadius;
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            bounds.inset(borderWidth / 2, borderWidth / 2);
            canvas.drawRoundRect(bounds, radius, radius, border);
        }
    }
}
