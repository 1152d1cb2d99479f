/*
 * Holds at most one exit dialog in a static field. showExitDialog first closes any previous one
 * through onDestroy, then builds, stores and shows a new one. Callers may also call onDestroy on
 * their own to close it.
 */
package com.zenrotor.sdkjar.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.zenrotor.gamesdk.listener.OnDialogListener;

/** The exit dialog: its title asks whether to leave, its buttons tell the listener. */
public class DialogUtils {
    private static final String DEFAULT_TITLE = "确定要退出游戏吗？";
    private static AlertDialog exitDialog;

    /**
     * An empty or null msg falls back to the default title. Back and outside taps cannot close the
     * dialog, so only its two buttons end it. listener must be non-null, because both click
     * handlers call it without a check.
     */
    public static void showExitDialog(Activity activity, String msg, final OnDialogListener listener) {
        onDestroy();
        exitDialog = new AlertDialog.Builder(activity)
                .setTitle(TextUtils.isEmpty(msg) ? DEFAULT_TITLE : msg)
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .create();
        exitDialog.show();
    }

    public static void onDestroy() {
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        exitDialog = null;
    }
}
