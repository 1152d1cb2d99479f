/*
 * Final stage of the bind flow. Code 0 forwards the SDK's token JSON to the page unchanged, and
 * any other code replies with a failed err/msg error; the page callback and fragment are reached
 * through the held BindAccountCallback.
 */
package com.tapsdk.moment.view;

import com.tapsdk.moment.XdsdkBridge;

class BindAccountResultCallback extends XdsdkBridge.XdsdkCallback {

    final BindAccountCallback bindCallback;

    BindAccountResultCallback(BindAccountCallback bindCallback) {
        this.bindCallback = bindCallback;
    }

    @Override
    public void onResult(int code, String json) {
        if (code == 0) {
            bindCallback.callback.respond(json);
        } else {
            bindCallback.callback.respond(bindCallback.handler.fragment.buildErrMsgJson("failed", json));
        }
    }
}
