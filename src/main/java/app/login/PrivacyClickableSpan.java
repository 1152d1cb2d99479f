/*
 * A clickable span that shows the given LoginDialog when tapped and draws without underline in the
 * link color of SdkCore's theme.
 */
package app.login;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class PrivacyClickableSpan extends ClickableSpan {

    public final Context context;

    public final LoginDialog dialog;

    public PrivacyClickableSpan(Context context, LoginDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A null dialog makes clicks do nothing, and a dialog that is already showing is not shown
        // again.
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);

        // Any exception while reading the theme color falls back to the fixed color 0xFF0BBE06.
        try {
            int color = SdkCore.getInstance(context).getTheme().linkColor;
            ds.setColor(color);
        } catch (Exception e) {
            ds.setColor(0xFF0BBE06);
        }
    }
}
