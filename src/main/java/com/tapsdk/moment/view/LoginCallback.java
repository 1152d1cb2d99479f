/*
 * Continues a login request once the current token has been fetched. An error replies with {"err":
 * message}, and a non-empty token replies with "accessToken not empty" and stops, so login only
 * runs when no token is present. Otherwise it calls the ISC login service's login method with the
 * activity and the public_profile scope. The returned Observable runs on a new thread and delivers
 * to LoginSuccessAction or LoginErrorAction on the main thread.
 */
package com.tapsdk.moment.view;

import android.content.Intent;
import android.text.TextUtils;

import com.tapsdk.moment.AccessTokenChecker;
import com.tds.common.isc.IscServiceManager;
import com.tds.common.reactor.Observable;
import com.tds.common.reactor.exceptions.FlowException;
import com.tds.common.reactor.rxandroid.schedulers.AndroidSchedulers;
import com.tds.common.reactor.schedulers.Schedulers;

class LoginCallback implements AccessTokenChecker.TokenCallback {

    final LoginHandler handler;

    final JavaScriptBridgeWebView.JsCallback callback;

    LoginCallback(LoginHandler handler, JavaScriptBridgeWebView.JsCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onError(FlowException e) {
        callback.respond(handler.fragment.buildErrJson(e.getMessage()));
    }

    @Override
    public void onSuccess(String token) {
        if (!TextUtils.isEmpty(token)) {
            callback.respond(handler.fragment.buildErrJson("accessToken not empty"));
            return;
        }
        try {
            @SuppressWarnings("unchecked")
            Observable<Intent> observable = (Observable<Intent>) IscServiceManager.service("TapLogin")
                    .method("login")
                    .call(handler.fragment.getActivity(), "innerapp", new String[]{"public_profile"});
            observable.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoginSuccessAction(this), new LoginErrorAction(this));
        } catch (Exception e) {
            // A failure to find or call the service, or to cast its result, replies with the
            // exception's message instead.
            e.printStackTrace();
            callback.respond(handler.fragment.buildErrJson(e.getMessage()));
        }
    }
}
