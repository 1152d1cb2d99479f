/*
 * Turns touch events on one view into drag callbacks for a single tracked pointer. A down records
 * the start point and time in a fresh DragState. Moves beyond the slop report the delta since the
 * last reported point, and an up or cancel ends the drag and says whether it was a tap. attach
 * must run first, since it both stores the callback and installs this listener on the callback's
 * view. A second down while one is tracked is refused.
 */
package com.tapsdk.tapconnect.ui;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

public class DragTouchListener implements View.OnTouchListener {

    /**
     * Set by attach; onTouch dereferences it, so touches before attach would throw.
     */
    DragCallback callback;

    DragState state = new DragState();

    protected DragTouchListener() {

    }

    protected void attach(DragCallback callback) {
        this.callback = callback;
        if (callback.getView() != null)
            callback.getView().setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                // The stored value is an action index, and moves whose index differs from it are
                // not consumed.
                if (state.pointerId != event.getActionIndex())
                    return false;
                PointF movePoint = new PointF(event.getRawX(), event.getRawY());
                // Small moves don't update lastPoint, so they add up. Moves of 3 px then 3 px more
                // give a distance of 6, which exceeds 5 and is reported as one 6 px step.
                if (!state.isMoved(movePoint))
                    return true;
                // Deltas are truncated to int, so fractional raw coordinates drop their remainder
                // each step.
                callback.moveBy((int) (movePoint.x - state.lastPoint.x), (int) (movePoint.y - state.lastPoint.y));
                state.lastPoint = movePoint;
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN: {
                // Refuses a new down while a pointer is already tracked, so a second finger can't
                // restart the drag.
                if (state.pointerId != -1)
                    return false;
                // onDragStart runs before the state reset, so it sees the previous gesture's
                // state.
                callback.onDragStart();
                state = new DragState();
                state.pointerId = event.getActionIndex();
                PointF downPoint = new PointF(event.getRawX(), event.getRawY());
                state.downPoint = downPoint;
                state.lastPoint = downPoint;
                state.downTime = System.currentTimeMillis();
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (state.pointerId != event.getActionIndex())
                    return false;
                // Clearing the index lets the next down start a new drag.
                state.pointerId = -1;
                PointF upPoint = new PointF(event.getRawX(), event.getRawY());
                // A cancelled gesture ends the drag but never counts as a tap.
                callback.onDragEnd(event.getAction() != MotionEvent.ACTION_CANCEL && state.isTap(upPoint));
                return true;
            }

        }
        return false;
    }

    /**
     * Per-gesture data; an index of -1 means no pointer is tracked.
     */
    static class DragState {
        PointF downPoint = new PointF(0, 0);
        PointF lastPoint = new PointF(0, 0);
        int pointerId = -1;
        long downTime = -1;

        double distance(PointF point1, PointF point2) {
            // A missing point counts as zero distance.
            if (point1 == null || point2 == null)
                return 0;
            return Math.sqrt(Math.abs((point2.x - point1.x) * (point2.x - point1.x)
                    + (point2.y - point1.y) * (point2.y - point1.y))
            );
        }

        // a release within one second and close to the down point counts as a tap
        boolean isTap(PointF upPoint) {
            if (upPoint == null)
                return false;
            // A release 400 ms after down and 3 px away is a tap, while one at 6 px or after 1000
            // ms is not.
            return (System.currentTimeMillis() - downTime) < 1000 && distance(downPoint, upPoint) < TOUCH_SLOP;
        }

        boolean isMoved(PointF movePoint) {
            // Must exceed the slop strictly; exactly 5 px is not a move.
            return lastPoint != null && movePoint != null && this.distance(lastPoint, movePoint) > TOUCH_SLOP;
        }
    }

    interface DragCallback {
        void onDragStart();

        void moveBy(int deltaX, int deltaY);

        void onDragEnd(boolean tapped);

        View getView();
    }

    /**
     * Compared against raw screen coordinates, so the unit is pixels, not dp.
     */
    public static final int TOUCH_SLOP = 5;

}
