/*
 * Answers the page's bindTapAccount call by opening the SDK's bind dialog, with
 * BindAccountCallback carrying the page callback through to the result. It replies at once with
 * buildErrJson when the SDK is unavailable or the payload is not the expected JSONObject. An
 * exception from opening the dialog becomes a failed error with its message, and with no fragment
 * handler the call gets no reply.
 */
package com.tapsdk.moment.view;

import com.tapsdk.moment.XdsdkBridge;

import org.json.JSONObject;

class BindAccountHandler implements JavaScriptBridgeWebView.JsHandler {

    final MomentDialogFragment fragment;

    BindAccountHandler(MomentDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, final JavaScriptBridgeWebView.JsCallback callback) {
        if (fragment.handler == null) {
            return;
        }
        if (!XdsdkBridge.isSdkAvailable() || !(data instanceof JSONObject) || !((JSONObject) data).has("")) {
            callback.respond(fragment.buildErrJson(""));
            return;
        }
        try {
            XdsdkBridge.openBindTapDialog(new BindAccountCallback(this, callback));
        } catch (Exception e) {
            callback.respond(fragment.buildErrMsgJson("failed", e.getLocalizedMessage()));
        }

    }
}
