/*
 * A plain dialog whose whole content is a spinning ProgressBar, shown and dismissed by callers.
 */
package com.tapsdk.moment.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Activity activity) {
        super(activity);
        setContentView(new ProgressBar(activity));
    }
}
