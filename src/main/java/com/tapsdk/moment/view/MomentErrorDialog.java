/*
 * Shows a full-window network-error screen with a close button, an error image and a tappable
 * retry hint, all built in code when the dialog is created. Tapping close calls onClose on the
 * listener and then dismisses. Tapping the hint swaps the image and text for a loading animation
 * and checks the network type. With a connection it calls onRefresh and dismisses; otherwise it
 * brings the hint back after a pause. onStart makes the window fill the screen, hide the status
 * bar and use the error background behind that layout.
 */
package com.tapsdk.moment.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tapsdk.moment.MomentUtils;
import com.tapsdk.moment.R;
import com.tds.common.utils.UIUtils;

public class MomentErrorDialog extends Dialog {

    /**
     * Only matters in portrait, where true gives the close button a 30 dp top margin. It is read
     * once, when the layout is built.
     */
    private boolean fullscreen = false;

    /**
     * May be null; both callbacks check it first, and the close button still dismisses without it.
     */
    private DialogListener listener;

    public interface DialogListener {
        void onClose();
        void onRefresh();
    }

    /**
     * The theme is found by the resource name "dialog" through MomentUtils, not passed as an id.
     */
    public MomentErrorDialog(Context context, boolean fullscreen, DialogListener listener) {
        super(context, MomentUtils.getStyleId(context, "dialog"));
        this.listener = listener;
        this.fullscreen = fullscreen;
    }

    /**
     * Builds a new view tree on each call. The click handlers reach the hint, the content box and
     * the loading view through captured locals rather than fields.
     */
    private View buildLayout() {
        RelativeLayout parent = new RelativeLayout(getContext());
        parent.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // In landscape the root repeats the window's error background and the close button moves
        // 30 dp in from the right edge. In portrait the root stays transparent over the background
        // set in onStart.
        if (getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            parent.setBackgroundResource(MomentUtils.getDrawableId(getContext(), "error_background"));
        }
        // 关闭按钮
        ImageView closeButton = new ImageView(getContext());
        closeButton.setBackgroundResource(MomentUtils.getDrawableId(getContext(), "ttos_moment_close"));
        RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(
                MomentUtils.dpToPx(getContext(), 60),
                MomentUtils.dpToPx(getContext(), 60));
        closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        if (getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            closeLayoutParams.setMargins(0, 0, MomentUtils.dpToPx(getContext(), 30), 0);
        } else if (fullscreen) {
            closeLayoutParams.setMargins(0, MomentUtils.dpToPx(getContext(), 30), 0, 0);
        }
        closeButton.setLayoutParams(closeLayoutParams);
        parent.addView(closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onClose runs before dismiss, so the listener sees the dialog still showing.
                if (listener != null) {
                    listener.onClose();
                }
                dismiss();
            }
        });
        // hint文本
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        // The 210x150 dp box holds the 140x120 dp image above the hint text. It shares the
        // parent's center with the loading view, so the code shows only one of the two at a time.
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                MomentUtils.dpToPx(getContext(), 210),
                MomentUtils.dpToPx(getContext(), 150));
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        content.setLayoutParams(contentParams);
        ImageView logoView = new ImageView(getContext());
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(
                MomentUtils.dpToPx(getContext(), 140),
                MomentUtils.dpToPx(getContext(), 120));
        logoView.setLayoutParams(logoParams);
        logoView.setImageResource(MomentUtils.getDrawableId(getContext(), "network_error"));
        content.addView(logoView);
        TextView hintView = new TextView(getContext());
        hintView.setTextSize(16);
        hintView.setText(UIUtils.getLocalizedString(getContext(), R.string.moment_load_fail_hint));
        hintView.setTextColor(Color.WHITE);
        Drawable drawable = getContext().getResources().getDrawable(
                MomentUtils.getDrawableId(getContext(), "ic_refresh"));
        hintView.setCompoundDrawablePadding(MomentUtils.dpToPx(getContext(), 5));
        hintView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                drawable, null);
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        hintView.setLayoutParams(hintParams);
        // The margin params copy the wrap-content size and add a 5 dp gap between the image and
        // the text.
        ViewGroup.MarginLayoutParams marginLayoutParams =
                new ViewGroup.MarginLayoutParams(hintView.getLayoutParams());
        marginLayoutParams.topMargin = MomentUtils.dpToPx(getContext(), 5);
        hintView.setLayoutParams(marginLayoutParams);
        content.addView(hintView);
        // 加载控件
        final TTMGifView loadingView = new TTMGifView(getContext());
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(
                MomentUtils.dpToPx(getContext(), 24),
                MomentUtils.dpToPx(getContext(), 24));
        loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingView.setMovieResource(MomentUtils.getDrawableId(getContext(), "ttos_moment_loading"));
        loadingView.setLayoutParams(loadingParams);
        loadingView.setVisibility(View.INVISIBLE);
        parent.addView(loadingView);
        parent.addView(content);
        hintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The swap to the spinner waits 500 ms after the tap. The network type is read
                // only after that delay. The hint takes no further tap until it comes back.
                hintView.setEnabled(false);
                hintView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        content.setVisibility(View.INVISIBLE);
                        loadingView.setVisibility(View.VISIBLE);
                        int network = MomentUtils.getNetworkType(getContext());
                        // A positive network type counts as connected: the listener refreshes and
                        // the dialog closes with the hint still disabled. Zero or less keeps the
                        // spinner for 5000 ms and then restores the hint. Example: a tap at 0 ms
                        // shows the spinner at 500 ms and the hint again at 5500 ms.
                        if (network > 0) {
                            if (listener != null) {
                                listener.onRefresh();
                            }
                            dismiss();
                        } else {
                            hintView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    content.setVisibility(View.VISIBLE);
                                    loadingView.setVisibility(View.INVISIBLE);
                                    hintView.setEnabled(true);
                                }
                            }, 5000);
                        }
                    }
                }, 500);
            }
        });
        return parent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(buildLayout());
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // Runs on each show, after onCreate has set the content. It hides the status bar and
            // stretches the window to the full screen.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawableResource(MomentUtils.getDrawableId(getContext(), "error_background"));
            // On API 28 and above the window may also extend into the display cutout on short
            // edges. The decor view lays content out full-screen with stable insets.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(lp);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

}
