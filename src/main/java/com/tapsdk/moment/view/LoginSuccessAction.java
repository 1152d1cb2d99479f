/*
 * Replies to the page with the token extra from the login result Intent, then tracks a
 * login-success event carrying the same token under "token".
 */
package com.tapsdk.moment.view;

import android.content.Intent;

import com.tapsdk.moment.TapMoment;
import com.tapsdk.moment.internal.EventTracker;
import com.tds.common.reactor.functions.Action1;

import java.util.HashMap;
import java.util.Map;

class LoginSuccessAction implements Action1<Intent> {

    final LoginCallback loginCallback;

    LoginSuccessAction(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void call(Intent data) {
        // A missing extra gives null, which is both sent to the page and tracked.
        String token = data.getStringExtra("token");
        loginCallback.callback.respond(token);
        Map<String, String> param = new HashMap<String, String>();
        param.put("token", token);
        EventTracker.getInstance().trackWithData(TapMoment.TAP_MOMENT_LOGIN_SUCCESS_ACTION, param);
    }
}
