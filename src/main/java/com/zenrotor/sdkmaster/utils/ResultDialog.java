/*
 * Dialog whose content is a single TextView. setResult changes the text and shows the dialog only
 * if it is hidden, so repeated calls update one dialog instead of stacking new ones; closing it is
 * left to the caller.
 */
package com.zenrotor.sdkmaster.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/** A small dialog that shows one message, e.g. while a login runs. */
public class ResultDialog extends Dialog {
    private final TextView text;

    public ResultDialog(Context context) {
        super(context);
        text = new TextView(context);
        setContentView(text);
    }

    public void setResult(String result) {
        text.setText(result);
        if (!isShowing()) {
            show();
        }
    }
}
