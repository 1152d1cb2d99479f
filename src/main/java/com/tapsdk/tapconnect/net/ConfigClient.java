/*
 * Fetches the app configuration for a client id with a GET request. The result goes to a callback,
 * either as an AppConfig or as a failure code and message. One shared instance is reached through
 * getInstance.
 */
package com.tapsdk.tapconnect.net;

import com.tapsdk.tapconnect.constants.AppConstants;
import com.tapsdk.tapconnect.constants.Endpoint;
import com.tapsdk.tapconnect.model.AppConfig;
import com.tds.common.net.util.HostReplaceUtil;

import org.json.JSONObject;

/**
 * 用来从服务器获取配置
 */
public class ConfigClient {

    public static ConfigClient getInstance() {
        return InstanceHolder.INSTANCE.client;
    }

    /**
     * cnIpHost picks BASE_URL over BASE_URL_IO. HostReplaceUtil may then swap the host, and the
     * INIT_CONFIG path, formatted with clientId, is appended. The three-argument HttpRequest
     * constructor makes this a GET.
     */
    public void fetchConfig(String clientId, boolean cnIpHost, final Callback<AppConfig> callback) {
        String baseUrl = cnIpHost ? Endpoint.BASE_URL.url : Endpoint.BASE_URL_IO.url;
        String requestUrl = HostReplaceUtil.getInstance().getReplacedHost(baseUrl);
        requestUrl += String.format(Endpoint.INIT_CONFIG.url, clientId);

        HttpRequest request = new HttpRequest(requestUrl,
                new HttpRequest.ResponseListener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A null response or a missing or false "success" fails with 999 and the
                        // response text. A successful reply whose "data" is absent or not an
                        // object fails with 999 and the exception message.
                        if (response != null && response.optBoolean("success")) {
                            JSONObject data;
                            try {
                                data = response.getJSONObject("data");
                            } catch (Throwable e) {
                                if (callback != null) {
                                    callback.onFail(AppConstants.ServerCodes.errorCode, e.getMessage());
                                }
                                return;
                            }
                            if (callback != null) {
                                callback.onSuccess(AppConfig.fromJson(data));
                            }
                        } else {
                            if (callback != null) {
                                callback.onFail(AppConstants.ServerCodes.errorCode, "data = " + response);
                            }
                        }
                    }
                }, new HttpRequest.ErrorListener() {
            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onFail(code, error);
                }
            }
        });
        request.send();
    }

    /**
     * The enum constant creates the single ConfigClient the first time the enum is used, which is
     * the first getInstance call.
     */
    enum InstanceHolder {

        INSTANCE;

        ConfigClient client = new ConfigClient();
    }

}
