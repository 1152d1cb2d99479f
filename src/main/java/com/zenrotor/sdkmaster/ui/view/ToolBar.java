/*
 * Inflates one bar and adds it to the activity's decor view at the left edge, centred vertically.
 * Tapping the ball toggles the user-center entry, and tapping that entry hides it and then calls
 * the listener. show and recycle attach and detach the same view and both check its parent, so
 * either can run more than once. The two tip dots are looked up by name each time they change.
 */
package com.zenrotor.sdkmaster.ui.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenrotor.sdkmaster.utils.RUtils;

/** The SDK's float entry over the game, with red dots for unread messages and coupons. */
public class ToolBar {
    private final Activity activity;
    private final View bar, menu;
    private OnToolBarUserCenterListener listener;

    public ToolBar(Activity activity, int type) {
        this.activity = activity;
        // Inflated without a parent, so its layout params come only from show().
        bar = LayoutInflater.from(activity).inflate(RUtils.layout(activity, "yl_sdk_toolbar"), null);
        menu = view("tv_user_center");
        view("tv_float_ball").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than VISIBLE, INVISIBLE included, opens the menu; VISIBLE closes
                // it with GONE.
                menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses before the listener runs, so the menu is closed whatever the listener
                // does; with no listener set, only the collapse happens.
                collapse();
                if (listener != null) {
                    listener.onUserCenter();
                }
            }
        });
    }

    /**
     * Searches inside the bar rather than the activity layout; a name the bar lacks gives null.
     */
    private View view(String name) {
        return bar.findViewById(RUtils.id(activity, name));
    }

    public void setOnToolBarUserCenterListener(OnToolBarUserCenterListener listener) {
        this.listener = listener;
    }

    public void show() {
        // A view that already has a parent cannot be added again, so the bar is added only while
        // it is detached.
        if (bar.getParent() == null) {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(bar, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.START | Gravity.CENTER_VERTICAL));
        }
    }

    public void collapse() {
        menu.setVisibility(View.GONE);
    }

    public void recycle() {
        // Removes the bar from whichever parent holds it, so a later show() can add it again.
        if (bar.getParent() != null) {
            ((ViewGroup) bar.getParent()).removeView(bar);
        }
    }

    public void setWSIMTips(boolean show) {
        // Looks the dot up on every call; the view must be in the bar's layout.
        view("v_msg_tip").setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setCpTips(boolean show) {
        view("v_cp_tip").setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public interface OnToolBarUserCenterListener {
        void onUserCenter();
    }
}
