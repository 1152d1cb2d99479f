/*
 * Builds the HTTP client used by every Request and registers it under Constants.Info.NAME, the key
 * Request.ensureApiClient looks up. It must run before the first Request is constructed. The empty
 * base URL works because callers pass full URLs.
 */
package com.tapsdk.tapconnect.net;

import android.app.Application;

import com.tapsdk.tapconnect.constants.Constants;
import com.tds.common.net.Skynet;
import com.tds.common.net.TdsApiClient;
import com.tds.common.net.TdsHttp;
import com.tds.common.net.XUAParams;
import com.tds.common.net.intercerptor.AddXUAInterceptor;
import com.tds.common.utils.GUIDHelper;

public class SdkInitializer {

    public static void init(Application application) {

        TdsHttp.Client tdsHttpClient = TdsHttp.newClientBuilder()
                .trustAllCerts(false)
                .addInterceptor(new AddXUAInterceptor(buildXuaParams(application)))
                .build();
        // 创建 TdsApiClient
        TdsApiClient apiClient = new TdsApiClient.Builder()
                .baseUrl("")
                .tdsClient(tdsHttpClient)
                .build();

        // Registering again replaces nothing here, since TapConnect.init guards against repeat
        // calls.
        Skynet.getInstance().registerTdsClient(Constants.Info.NAME, apiClient);
    }

    /**
     * Initializes GUIDHelper with the application before the params are built, and this runs while
     * the interceptor is created, before the client exists.
     */
    public static XUAParams buildXuaParams(Application application) {
        GUIDHelper.INSTANCE.init(application);
        return XUAParams.getCommonXUAParams(
                Constants.Info.NAME,
                32200001,
                Constants.Info.VERSION
        );
    }
}
