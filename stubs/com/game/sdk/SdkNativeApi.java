// Stand-in for the native (.so) init of the game-SDK: it decodes nothing. The server comes from
// the setting gamesdk.server (a Java system property, e.g. http://127.0.0.1:8080/sdk/), the app id
// from gamesdk.app_id; without a server the init fails.
package com.game.sdk;

import android.content.Context;

import com.game.sdk.so.NativeInitListener;

import java.net.URI;

public class SdkNativeApi {

    public static void init(Context context, int type, boolean secondSoInit, NativeInitListener listener) {
        String server = System.getProperty("gamesdk.server", "");
        if (server.isEmpty()) {
            listener.onFail(-1, "no game-SDK server set (gamesdk.server)");
            return;
        }
        URI uri = URI.create(server);
        SdkNativeConstant.SERVER_HOST = uri.getScheme() + "://" + uri.getRawAuthority();
        SdkNativeConstant.SERVER_PATH = uri.getRawPath();
        SdkNativeConstant.APP_ID = System.getProperty("gamesdk.app_id", "1000");
        listener.onSuccess();
    }
}
