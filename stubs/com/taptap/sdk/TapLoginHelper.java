// Stand-in for the outside sign-in SDK (com.taptap.sdk.TapLoginHelper), a sign-in service that is not rebuilt:
// nobody is signed in until login(Profile) is called (by a test or the start's console); login and logout
// report to LoginStatusManager's listeners.
package com.taptap.sdk;

import android.app.Activity;

import com.tds.common.account.AccountUser;
import com.tds.common.account.LoginStatusManager;
import com.tds.common.account.TdsAccount;

public final class TapLoginHelper {

    private TapLoginHelper() {
    }

    /** Nothing to set up: the stand-in signs in no one by itself. */
    public static void init(Activity activity, String clientId) {
    }

    /** Signs the profile in with a new access token and tells the listeners. */
    public static void login(Profile profile) {
        Profile.setCurrentProfile(profile);
        AccessToken.setCurrentAccessToken(new AccessToken());
        LoginStatusManager.notifyLoginSuccess(new AccountUser(TdsAccount.AccountType.TAP, profile.getOpenid()));
    }

    public static void logout() {
        Profile.setCurrentProfile(null);
        AccessToken.setCurrentAccessToken(null);
        LoginStatusManager.notifyLogout(TdsAccount.AccountType.TAP);
    }
}
