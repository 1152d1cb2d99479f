/*
 * Built through newInstance, which hands the texts, the cancelable flag and the listener to setUp
 * before the fragment is shown. onCreateDialog then turns those fields into an AlertDialog whose
 * two buttons forward to the listener, so the order is newInstance, then show, then
 * onCreateDialog.
 */
package com.tapsdk.moment.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A title, a message and confirm / cancel buttons; the listener hears which one was pressed.
 */
public class ConfirmDialog extends DialogFragment {

    public static final String DIALOG_TAG = "ConfirmDialog";

    private String title;

    private String content;

    private String confirm;

    private String cancel;

    private ConfirmListener listener;

    public static ConfirmDialog newInstance(String title, String content, String confirm, String cancel,
                                            boolean cancelable, ConfirmListener listener) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setUp(title, content, confirm, cancel, cancelable, listener);
        return dialog;
    }

    /**
     * Package-private, so it is reached from newInstance or this package. setCancelable decides
     * whether the back key and an outside touch may close the dialog.
     */
    void setUp(String title, String content, String confirm, String cancel, boolean cancelable,
               ConfirmListener listener) {
        this.title = title;
        this.content = content;
        this.confirm = confirm;
        this.cancel = cancel;
        this.listener = listener;
        setCancelable(cancelable);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both buttons close the dialog after their handler runs, and a null listener leaves them
        // as plain close buttons. Closing by back key or outside touch does not go through the
        // negative button, so onCancel is not called then.
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .create();
    }

    /**
     * A class with empty bodies rather than an interface, so a caller overrides only the button it
     * needs.
     */
    public static class ConfirmListener {
        public void onCancel() {
        }

        public void onConfirm() {
        }
    }
}
