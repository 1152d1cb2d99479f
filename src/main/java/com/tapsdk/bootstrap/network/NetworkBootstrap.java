/*
 * Builds the HTTP client that ApiRequest later looks up under "TapSDK" and registers it. init
 * stacks two interceptors, one adding XUA parameters and one supplying an account built from the
 * current user's session token. It then points the client at config.serverUrl and registers it by
 * name. Because ApiRequest caches the first client it finds, a client registered after that first
 * lookup is not used.
 */
package com.tapsdk.bootstrap.network;

import android.app.Application;

import com.tapsdk.bootstrap.account.TDSUser;
import com.tds.common.account.LCAccount;
import com.tds.common.account.TdsAccount;
import com.tds.common.entities.TapConfig;
import com.tds.common.net.Skynet;
import com.tds.common.net.TdsApiClient;
import com.tds.common.net.TdsHttp;
import com.tds.common.net.XUAParams;
import com.tds.common.net.intercerptor.AddXUAInterceptor;
import com.tds.common.net.intercerptor.AuthInterceptor;
import com.tds.common.utils.GUIDHelper;

public class NetworkBootstrap {

    /**
     * Read by the account provider each time it is asked for an account, not when init runs, so a
     * later init call changes the clientId and clientToken that earlier clients see.
     */
    protected static TapConfig config;

    public static XUAParams buildXuaParams(Application context) {
        // GUIDHelper is given the application context before the XUA parameters are built from a
        // fixed SDK name, numeric code and version string.
        GUIDHelper.INSTANCE.init(context);
        return XUAParams.getCommonXUAParams("TapSDK", 32200001,"3.22.0");
    }

    public static void init(Application context, TapConfig config) {
        TdsHttp.Client httpClient = TdsHttp.newClientBuilder()
                .addInterceptor(new AddXUAInterceptor(buildXuaParams(context)))
                .addInterceptor(new AuthInterceptor(new AuthInterceptor.TDSAccountProvider() {
                    @Override
                    public TdsAccount<?> getTdsAccount() {
                        // Returns null when there is no signed-in user or the session token is
                        // empty, and also on any exception.
                        try {
                            if (TDSUser.getCurrentUser() != null) {
                                String tapSessionToken = TDSUser.getCurrentUser().getSessionToken();
                                if (tapSessionToken != null && !tapSessionToken.isEmpty()) {
                                    return new LCAccount(NetworkBootstrap.config.clientId, NetworkBootstrap.config.clientToken, tapSessionToken);
                                }
                            }
                        } catch (Exception e) {
                            System.out.println(e.toString());
                        }
                        return null;
                    }
                }))
                .build();
        NetworkBootstrap.config = config;
        String baseUrl = config.serverUrl;
        TdsApiClient apiClient = new TdsApiClient.Builder()
                .baseUrl(baseUrl)
                .tdsClient(httpClient)
                .build();
        Skynet.getInstance().registerTdsClient("TapSDK", apiClient);
    }
}
