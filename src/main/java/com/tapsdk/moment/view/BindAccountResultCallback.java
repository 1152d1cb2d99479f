package com.tapsdk.moment.view;

import com.tapsdk.moment.XdsdkBridge;

class BindAccountResultCallback extends XdsdkBridge.XdsdkCallback {

    final BindAccountCallback outer;

    BindAccountResultCallback(BindAccountCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(int code, String json) {
        if (code == 0) {
            outer.callback.respond(json);
        } else {
            outer.callback.respond(outer.handler.fragment.buildErrMsgJson("failed", json));
        }
    }
}
