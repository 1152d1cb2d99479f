package com.zenrotor.sdkmaster.ui.view;

import android.app.Activity;

/** The SDK's float entry over the game, with red dots for unread messages and coupons. */
public class ToolBar {
    private OnToolBarUserCenterListener listener;

    public ToolBar(Activity activity, int type) {
    }

    public void setOnToolBarUserCenterListener(OnToolBarUserCenterListener listener) {
        this.listener = listener;
    }

    public void show() {
    }

    public void collapse() {
    }

    public void recycle() {
    }

    public void setWSIMTips(boolean show) {
    }

    public void setCpTips(boolean show) {
    }

    public interface OnToolBarUserCenterListener {
        void onUserCenter();
    }
}
