/*
 * A click on any target builds a plain-text ACTION_SEND carrying the "msgText" extra, limits it to
 * that target's package (or to none), wraps it in a chooser titled with the clicked view's label,
 * and closes this screen.
 */
package com.zenrotor.sdkmaster.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenrotor.sdkmaster.utils.RUtils;

/** Lets the user pick where to share the text of extra "msgText"; each target gets it through Android's share intent. */
public class SelectShareTypeActivity extends Activity {
    /** View id name of each target and the app it shares to (null: any app that takes text). */
    private static final String[][] TARGETS = {
            {"share_wechat", "com.tencent.mm"}, {"share_qq", "com.tencent.mobileqq"}, {"share_more", null}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RUtils.layout(this, "select_share_type"));
        final String text = getIntent().getStringExtra("msgText");
        // target and text are final, so each listener keeps its own row. Every view named in
        // TARGETS must exist in the layout, or findViewById returns null.
        for (final String[] target : TARGETS) {
            findViewById(RUtils.id(this, target[0])).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent send = new Intent(Intent.ACTION_SEND);
                    send.setType("text/plain");
                    send.putExtra(Intent.EXTRA_TEXT, text);
                    // setPackage(null) leaves the intent open to every app that takes text; with a
                    // package set, only that app can receive it.
                    send.setPackage(target[1]);
                    // The cast requires every target view to be a TextView, because its label
                    // becomes the chooser title.
                    startActivity(Intent.createChooser(send, ((TextView) view).getText()));
                    // finish() runs right after the chooser starts, so this screen does not stay
                    // under it.
                    finish();
                }
            });
        }
    }
}
