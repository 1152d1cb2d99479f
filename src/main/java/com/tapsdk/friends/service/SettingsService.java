/*
 * Sends two settings calls to the server: one turns remote push on or off by posting
 * {"enablePush": enable}, and one fetches a configuration and wraps the whole response in a
 * WebSocketConfig. Each call builds one ApiRequest, maps server errors with FriendError.fromCode,
 * and checks the callback for null before calling it. A single shared instance is handed out
 * through an enum holder.
 */
package com.tapsdk.friends.service;

import org.json.JSONException;
import org.json.JSONObject;

import com.tapsdk.friends.ResultCallback;
import com.tapsdk.friends.constant.ApiEndpoint;
import com.tapsdk.friends.error.FriendError;
import com.tapsdk.friends.model.WebSocketConfig;
import com.tapsdk.friends.request.ApiRequest;

public class SettingsService {

    public static SettingsService getInstance() {
        return SingletonHolder.INSTANCE.service;
    }

    /**
     * The enum class is initialised on the first getInstance call, and that creates the single
     * instance once.
     */
    enum SingletonHolder {
        INSTANCE;
        SettingsService service = new SettingsService();
    }

    /**
     * 打开或关闭远程推送
     *
     * @param enable   是否开启
     * @param callback 结果回调
     */
    public void setPushEnabled(boolean enable, ResultCallback<Void> callback) {
        JSONObject params = new JSONObject();
        try {
            // The flag is the only field in the request body.
            params.put("enablePush", enable);
        } catch (JSONException e) {
            // If putting the flag fails, the request is still sent with an empty body.
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(
                ApiEndpoint.ENABLE_PUSH_REMOTE_MESSAGE.path,
                params,
                new ApiRequest.ResponseListener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject object) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    }
                },
                new ApiRequest.ErrorListener() {
                    @Override
                    public void onError(int code, String msg) {
                        if (callback != null) {
                            callback.onError(FriendError.fromCode(code, msg));
                        }
                    }
                });
        request.send();
    }

    /**
     * This request carries no body; the whole response object goes into WebSocketConfig unparsed.
     */
    public void fetchRichConfig(final ResultCallback<WebSocketConfig> callback) {
        ApiRequest apiRequest = new ApiRequest(
                ApiEndpoint.RICH_CONFIG.path,
                new ApiRequest.ResponseListener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        if (callback != null) {
                            callback.onSuccess(new WebSocketConfig(jsonObject));
                        }
                    }
                },
                new ApiRequest.ErrorListener() {
                    @Override
                    public void onError(int code, String msg) {
                        if (callback != null) {
                            callback.onError(FriendError.fromCode(code, msg));
                        }
                    }
                }
        );
        apiRequest.send();
    }

}
