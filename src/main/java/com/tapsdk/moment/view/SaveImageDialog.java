/*
 * Built by newInstance, which stores the listener and label in fields, then shown as a fragment.
 * onCreateDialog builds a one-item list dialog from those fields. Picking the item passes its
 * index and the label to the listener; the localized cancel button only closes the dialog.
 */
package com.tapsdk.moment.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.tapsdk.moment.R;
import com.tds.common.utils.UIUtils;

/**
 * A sheet with one option, the save label; choosing it reports action 0 with the label.
 */
public class SaveImageDialog extends DialogFragment {

    public static final String TAG = "SaveImageDialog";

    public interface DialogActionListener {
        void onAction(int action, String data);
    }

    private DialogActionListener listener;

    private String label;

    public static SaveImageDialog newInstance(DialogActionListener listener, String label) {
        SaveImageDialog dialog = new SaveImageDialog();
        dialog.listener = listener;
        dialog.label = label;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setItems(new String[]{label}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onAction(which, label);
                        }
                    }
                })
                .setNegativeButton(UIUtils.getLocalizedString(getActivity(), R.string.moment_dialog_cancel), null)
                .create();
    }
}
