/*
 * Builds the HTTP client for the friends SDK and registers it with Skynet under the name
 * ApiRequest looks up. Each request passes an interceptor that adds X-UA parameters from the SDK
 * build.
 */
package com.tapsdk.friends.request;

import android.app.Application;
import android.text.TextUtils;

import com.tapsdk.friends.BuildConfig;
import com.tapsdk.friends.constant.ApiEndpoint;
import com.tds.common.entities.TapConfig;
import com.tds.common.net.Skynet;
import com.tds.common.net.TdsApiClient;
import com.tds.common.net.TdsHttp;
import com.tds.common.net.XUAParams;
import com.tds.common.net.intercerptor.AddXUAInterceptor;
import com.tds.common.utils.GUIDHelper;

import java.util.Locale;

public class NetClientInit {
	public static void init(Application context, TapConfig config) {
		TdsHttp.Client client = TdsHttp.newClientBuilder()
                                       .trustAllCerts(false)
                                       .addInterceptor(new AddXUAInterceptor(buildXuaParams(context)))
                                       .build();

		// Uses config.serverUrl when it is set; otherwise clientId must have at least eight
		// characters, e.g. "AbCdEfGh99" gives "abcdefgh" followed by ApiEndpoint.BASE_URL.path.
		TdsApiClient tdsApiClient = new TdsApiClient.Builder()
			                            .baseUrl(TextUtils.isEmpty(config.serverUrl) ? (config.clientId.substring(0, 8).toLowerCase(Locale.US) + ApiEndpoint.BASE_URL.path) : config.serverUrl)
                                        .tdsClient(client)
                                        .build();

        Skynet.getInstance().registerTdsClient("TDSFriendsSDK", tdsApiClient);
	}

	public static XUAParams buildXuaParams(Application application) {
		// The GUID helper is initialized before the common X-UA parameters are built.
		GUIDHelper.INSTANCE.init(application);

        return XUAParams.getCommonXUAParams("TDSFriendsSDK", BuildConfig.VERSION_CODE, BuildConfig.VERSION_NAME);
	}
}
