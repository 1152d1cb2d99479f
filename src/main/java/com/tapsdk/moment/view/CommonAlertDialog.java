/*
 * The factory create() builds a dialog and configures it through ConfirmDialog.setUp. The callback
 * maps ConfirmListener's onConfirm to onPositive and onCancel to onNegative, both empty by
 * default, so a caller overrides only the side it cares about.
 */
package com.tapsdk.moment.view;

/**
 * The page's alert: a confirm dialog whose buttons are positive and negative.
 */
public class CommonAlertDialog extends ConfirmDialog {

    public static final String TAG = "CommonAlertDialog";

    public static CommonAlertDialog create(String title, String content, String positive, String negative,
                                           boolean cancelable, CommonAlertCallback callback) {
        CommonAlertDialog dialog = new CommonAlertDialog();
        dialog.setUp(title, content, positive, negative, cancelable, callback);
        return dialog;
    }

    public static class CommonAlertCallback extends ConfirmListener {
        public void onPositive() {
        }

        public void onNegative() {
        }

        @Override
        public void onConfirm() {
            onPositive();
        }

        @Override
        public void onCancel() {
            onNegative();
        }
    }
}
