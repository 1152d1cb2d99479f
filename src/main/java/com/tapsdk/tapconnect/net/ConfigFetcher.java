/*
 * Fetches the app configuration for a client id and turns the server envelope into AppConfig or a
 * failure. It sends a GET, since the body is null, through Request. onSuccess fires only when the
 * envelope has success true and a "data" object. Every other response ends in onFail with
 * ERROR_GENERIC, while transport and server errors pass their own code through.
 */
package com.tapsdk.tapconnect.net;

import com.tapsdk.tapconnect.constants.Constants;
import com.tapsdk.tapconnect.constants.Endpoint;
import com.tapsdk.tapconnect.model.AppConfig;
import com.tds.common.net.util.HostReplaceUtil;

import org.json.JSONObject;

public class ConfigFetcher {

    private static class SingletonHolder {

        static final SingletonHolder INSTANCE = new SingletonHolder();
        ConfigFetcher instance = new ConfigFetcher();
    }

    public static ConfigFetcher getInstance() {
        return SingletonHolder.INSTANCE.instance;
    }

    public void fetch(String clientId, boolean isChinaRegion, final Callback<AppConfig> callback) {
        // The region picks the host, and HostReplaceUtil may swap it. Client id abc fills the %s,
        // so the path ends in /clients/abc/config.
        String baseUrl = isChinaRegion ? Endpoint.BASE_URL.url : Endpoint.BASE_URL_IO.url;
        baseUrl = HostReplaceUtil.getInstance().getReplacedHost(baseUrl);
        String path = String.format(Endpoint.INIT_CONFIG.url, clientId);
        Request request = new Request(baseUrl + path, new Request.ResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // A missing "success" field counts as false, so that response also goes to onFail
                // with the whole envelope as its message.
                if (jsonObject != null && jsonObject.optBoolean("success")) {
                    JSONObject data;
                    try {
                        // getJSONObject throws when "data" is missing or is not an object, and
                        // that becomes ERROR_GENERIC with the exception message.
                        data = jsonObject.getJSONObject("data");
                    } catch (Throwable e) {
                        if (callback != null) {
                            callback.onFail(Constants.Codes.ERROR_GENERIC, e.getMessage());
                        }
                        return;
                    }
                    if (callback != null) {
                        // data is non-null here, so fromJson always returns a config.
                        callback.onSuccess(AppConfig.fromJson(data));
                    }

                } else {
                    if (callback != null) {
                        callback.onFail(Constants.Codes.ERROR_GENERIC, "data = " + jsonObject);
                    }
                }
            }
        }, new Request.ErrorListener() {
            @Override
            public void onError(int errorCode, String msg) {
                if (callback != null) {
                    callback.onFail(errorCode, msg);
                }
            }
        });

        request.send();
    }


}
