/*
 * Receives the result of the bind dialog that BindAccountHandler opens and turns it into the
 * page's reply. Code 0 starts XdsdkBridge.getCurrentTapToken, and BindAccountResultCallback
 * delivers that outcome. Code -2 replies with a cancel error, and any other code replies with a
 * failed error carrying the SDK's JSON.
 */
package com.tapsdk.moment.view;

import com.tapsdk.moment.XdsdkBridge;

class BindAccountCallback extends XdsdkBridge.XdsdkCallback {

    final BindAccountHandler handler;

    final JavaScriptBridgeWebView.JsCallback callback;

    BindAccountCallback(BindAccountHandler handler, JavaScriptBridgeWebView.JsCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onResult(int code, String json) {
        if (code == 0) {
            XdsdkBridge.getCurrentTapToken(false, new BindAccountResultCallback(this));
        } else if (code == -2) {
            callback.respond(handler.fragment.buildErrMsgJson("cancel", ""));
        } else {
            callback.respond(handler.fragment.buildErrMsgJson("failed", json));
        }
    }
}
