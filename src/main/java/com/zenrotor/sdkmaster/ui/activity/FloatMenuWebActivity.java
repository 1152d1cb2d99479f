/*
 * Shows the "url" extra in a full-screen WebView with JavaScript on. A plain WebViewClient keeps
 * links inside this view rather than handing them to another app.
 */
package com.zenrotor.sdkmaster.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Web page of the SDK (extra "url"): user center, real-name verification. */
public class FloatMenuWebActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history. Only at the first page does it close the screen, and
        // with "forbid_back_close" true it stays open even there.
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (!getIntent().getBooleanExtra("forbid_back_close", false)) {
            super.onBackPressed();
        }
    }
}
