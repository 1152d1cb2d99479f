package com.tapsdk.moment.view;

import com.tapsdk.moment.AccountBridge;

class BindAccountCallback extends AccountBridge.AccountCallback {

    final BindAccountHandler handler;

    final JavaScriptBridgeWebView.JsCallback callback;

    BindAccountCallback(BindAccountHandler handler, JavaScriptBridgeWebView.JsCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onResult(int code, String json) {
        if (code == 0) {
            AccountBridge.fetchAccessToken(false, new BindAccountResultCallback(this));
        } else if (code == -2) {
            callback.respond(handler.fragment.buildErrMsgJson("cancel", ""));
        } else {
            callback.respond(handler.fragment.buildErrMsgJson("failed", json));
        }
    }
}
