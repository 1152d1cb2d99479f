package com.tapsdk.moment;

import com.tds.common.isc.IscException;
import com.tds.common.isc.IscServiceManager;
import com.tds.common.reactor.exceptions.FlowException;

public class AccessTokenChecker {

    /**
     * Without the XD SDK bridge, reads the current TapLogin token directly. With it, logs in
     * first.
     */
    public void checkAccessToken(boolean needLogin, TokenCallback callback) {
        if (!XdsdkBridge.isSdkAvailable()) {
            fetchCurrentToken(callback);
        } else {
            loginThenFetch(needLogin, callback);
        }
    }

    public void fetchCurrentToken(TokenCallback callback) {
        try {
            callback.onSuccess((String) IscServiceManager.
                    service("TapLogin").method("currentAccessToken").call());
        } catch (IscException e) {
            e.printStackTrace();
            // Any IscException becomes a FlowException with code 9999 and the same message.
            callback.onError(new FlowException(9999, e.getMessage()));
        }
    }

    /**
     * The login result code and message are ignored, so the token is read whatever the outcome.
     */
    public void loginThenFetch(boolean needLogin, final TokenCallback callback) {
        XdsdkBridge.getCurrentTapToken(needLogin, new XdsdkBridge.XdsdkCallback() {
            @Override
            public void onResult(int code, String msg) {
                fetchCurrentToken(callback);
            }
        });
    }

    public interface TokenCallback {
        void onSuccess(String msg);

        void onError(FlowException error);
    }
}
