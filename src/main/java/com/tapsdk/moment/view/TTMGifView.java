/*
 * setMovieResource decodes the animation and resets the start time. Each onDraw then picks the
 * frame for the time elapsed since the first draw and asks for the next frame while the view is
 * visible.
 */
package com.tapsdk.moment.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays a GIF resource in a loop, scaled to the view.
 */
public class TTMGifView extends View {

    private Movie movie;

    /**
     * Zero means not started, and the next onDraw sets it, so a new resource restarts from its
     * first frame.
     */
    private long startTime;

    public TTMGifView(Context context) {
        super(context);
    }

    public TTMGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMovieResource(int resId) {
        movie = Movie.decodeStream(getResources().openRawResource(resId));
        startTime = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (startTime == 0) {
            startTime = now;
        }
        int duration = movie.duration();
        // Example: a 1000 ms duration with 2500 ms elapsed gives frame time 500. A zero duration
        // holds the first frame.
        movie.setTime(duration > 0 ? (int) ((now - startTime) % duration) : 0);
        canvas.save();
        // Stretches to fill without keeping the aspect ratio: a 100x100 movie in a 200x100 view is
        // scaled by 2 across and 1 down.
        canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
