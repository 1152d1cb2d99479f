// Stand-in for the sign-in SDK's cross-SDK service "TapLogin", answering from the sign-in stand-in
// (com.taptap.sdk.TapLoginHelper): the current token as JSON, a login that completes when someone signs in.
package com.tds.common.isc;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.taptap.sdk.AccessToken;
import com.tds.common.account.AccountUser;
import com.tds.common.account.LoginStatusListener;
import com.tds.common.account.LoginStatusManager;
import com.tds.common.account.TdsAccount;
import com.tds.common.reactor.Observable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

public class TapLoginService {

    /** {"kid":..,"mac_key":..} of the signed-in user; null when nobody is signed in. */
    public String currentAccessToken() throws JSONException {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null) {
            return null;
        }
        return new JSONObject().put("kid", token.kid).put("mac_key", token.macKey).toString();
    }

    /**
     * An Intent whose "token" extra is the current token, at once when someone is signed in, else at the
     * next sign-in.
     */
    public Observable<Intent> login(Activity activity, String from, String[] permissions) {
        return Observable.create(subscriber -> {
            if (AccessToken.getCurrentAccessToken() != null) {
                subscriber.onNext(new Intent().putExtra("token", currentAccessToken()));
                return;
            }
            AtomicBoolean done = new AtomicBoolean();
            LoginStatusManager.registerLoginStatusListener(TdsAccount.AccountType.TAP, new LoginStatusListener() {
                @Override
                public void onLoginSuccess(AccountUser user) {
                    if (done.compareAndSet(false, true)) {
                        try {
                            subscriber.onNext(new Intent().putExtra("token", currentAccessToken()));
                        } catch (JSONException e) {
                            subscriber.onError(e);
                        }
                    }
                }

                @Override
                public void onLogout(TdsAccount.AccountType accountType) {
                }

                @Override
                public void onBindAccount(AccountUser user) {
                }

                @Override
                public void onUnBindAccount(String userId) {
                }
            });
        });
    }

    public void handleLoginError(String error) {
        Log.w("TapLogin", "login error reported: " + error);
    }
}
