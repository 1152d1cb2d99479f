// Stand-in for the outside sign-in SDK's access token (com.taptap.sdk.AccessToken): made at each login, null
// when nobody is signed in.
package com.taptap.sdk;

import java.util.UUID;

public class AccessToken {

    private static volatile AccessToken currentAccessToken;

    public final String kid;
    public final String macKey;

    AccessToken() {
        kid = UUID.randomUUID().toString();
        macKey = UUID.randomUUID().toString();
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    static void setCurrentAccessToken(AccessToken token) {
        currentAccessToken = token;
    }
}
