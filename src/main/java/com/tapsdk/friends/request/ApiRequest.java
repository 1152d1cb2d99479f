/*
 * Sends one signed JSON request through the TdsApiClient that Skynet holds under the friends SDK
 * name, and reports the outcome to two listener callbacks. The constructor resolves the shared
 * client and the device and app parameters, kept in static fields reused by every instance. send()
 * then builds fresh headers, runs the call on the io scheduler and delivers results on the Android
 * main thread. Bodies that parse as JSON go to the response listener; parse failures, server
 * errors and other throwables are mapped to a code and message for the error listener.
 */
package com.tapsdk.friends.request;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.tapsdk.bootstrap.account.TDSUser;
import com.tapsdk.friends.AppStateMonitor;
import com.tapsdk.friends.FriendsClient;
import com.tapsdk.friends.constant.FriendConstants.ServerErrorCodes;
import com.tapsdk.friends.support.FriendsLog;
import com.tds.common.entities.TapConfig;
import com.tds.common.localize.LocalizeManager;
import com.tds.common.net.Skynet;
import com.tds.common.net.TdsApiClient;
import com.tds.common.net.exception.ServerException;
import com.tds.common.reactor.functions.Action1;
import com.tds.common.reactor.rxandroid.schedulers.AndroidSchedulers;
import com.tds.common.reactor.schedulers.Schedulers;
import com.tds.common.utils.CommonUtils;

import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

public class ApiRequest {

    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;
    /**
     * Starts as POST, but the constructor sets it from its argument and switches to GET whenever
     * the body is null.
     */
    private int method = METHOD_POST;
    private final String url;
    private final org.json.JSONObject body;
    /**
     * Filled once and shared by all requests; passed to getAsync or postAsync on every call.
     */
    private static HashMap<String, String> commonParams;
    private final ResponseListener<org.json.JSONObject> responseListener;
    private final ErrorListener errorListener;

    /**
     * Looked up lazily; while the lookup gives null, each new request repeats it.
     */
    private static TdsApiClient sharedClient;
	
    public ApiRequest(String url, @Nullable org.json.JSONObject body,
                      ResponseListener<org.json.JSONObject> responseListener,
                      ErrorListener errorListener) {
        this(METHOD_POST, url, body, responseListener, errorListener);
    }

    /**
     * Convenience form for a GET request with no body.
     */
    public ApiRequest(String url, ResponseListener<org.json.JSONObject> responseListener,
                      ErrorListener errorListener) {
        this(METHOD_GET, url, null, responseListener, errorListener);
    }

    /**
     * ensureClient and initCommonParams run here, before send can use the static state. A null
     * body forces GET even when METHOD_POST is passed, e.g. new ApiRequest(METHOD_POST, url, null,
     * ...) sends a GET.
     */
    public ApiRequest(int method, String url, @Nullable org.json.JSONObject body,
                      ResponseListener<org.json.JSONObject> responseListener,
                      ErrorListener errorListener) {
        ensureClient();
        initCommonParams();
        this.url = url;
        this.method = method;
        this.body = body;
        if (body == null) {
            this.method = METHOD_GET;
        }
        this.responseListener = responseListener;
        this.errorListener = errorListener;
    }

    /**
     * Rebuilt on each send so the timestamp and session are current; the session header is added
     * only while the monitor reports a logged-in user.
     */
    private Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();
        if (AppStateMonitor.getInstance().isLoggedIn()) {
            headers.put("X-LC-Session", TDSUser.getCurrentUser().getSessionToken());
        }
        headers.put("Connection", "close");
        TapConfig tapConfig = FriendsClient.getInstance().getConfig();
        headers.put("X-LC-Id", tapConfig.clientId);
        long timestamp = System.currentTimeMillis();
        // The sign is the lowercase MD5 hex of the timestamp digits followed by the client token,
        // then a comma and the same timestamp, e.g. timestamp 1000 and token T hash the UTF-8
        // bytes of "1000T".
        headers.put("X-LC-Sign", CommonUtils.getMD5((timestamp + tapConfig.clientToken).getBytes(StandardCharsets.UTF_8)).toLowerCase(Locale.US) + "," + timestamp);
        headers.put("Content-Type", "application/json");
        headers.put("lang", LocalizeManager.getPreferredLanguageString());
        return headers;
    }

    private void ensureClient() {
        if (sharedClient == null) {
            // NetClientInit.init registers a client under this same name; until one is found an
            // error is logged.
            sharedClient = Skynet.getInstance().getTdsApiClient("TDSFriendsSDK");
            if (sharedClient == null) {
                FriendsLog.logError("sdk not init before send request");
            }
        }
    }

    private void initCommonParams() {
        // After the first call the map is reused as is, so if no activity was available then, the
        // package and version keys are never added later.
        if (commonParams != null) {
            return;
        }
        commonParams = new HashMap<>();

        // These come from android.os.Build and do not change while the process runs.
        int platform = Build.VERSION.SDK_INT;
        String brand = Build.BRAND;
        String mod = Build.MODEL;

        commonParams.put("sdk_ver", "3.7.0");
        commonParams.put("pt", "Android");
        commonParams.put("os", "" + platform);
        commonParams.put("brand", brand);
        commonParams.put("mod", mod);

        //初始化包名，版本号信息
        try {
            // Package name and version need an activity from the monitor; without one these keys
            // are skipped, and a failure here is logged instead of thrown.
            Activity activity = AppStateMonitor.getInstance().getActivity();
            if (activity != null) {
                String packageName = activity.getPackageName();
                PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                String versionName = info.versionName;
                int versionCode = info.versionCode;
                commonParams.put("pkg_name", packageName);
                commonParams.put("app_ver", versionName);
                commonParams.put("app_ver_code", "" + versionCode);
            }
        } catch (Throwable e) {
            FriendsLog.logError("init common params fail error = " + e.getMessage());
        }
    }
    public void send() {
        // Headers carry the session token and signature, so they are kept out of the log
        FriendsLog.logDebug("send request "
                + " url = " + url + " params = " + body
                + "\ncommonParams" + commonParams);
        // The GET and POST branches use the same success and server-error handling; they differ in
        // the client call and in the code given to other throwables.
        if (method == METHOD_GET) {
            sharedClient.getAsync(url, commonParams, buildHeaders())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                                   @Override
                                   public void call(String json) {
                                       FriendsLog.logDebug("request " + url + " response = " + json);
                                       try {
                                           // A body that is not a JSON object reaches the error
                                           // listener as code -1 with "invalid json", not the
                                           // response listener.
                                           org.json.JSONObject jsonObject = new org.json.JSONObject(json);
                                           if (responseListener != null) {
                                               responseListener.onResponse(jsonObject);
                                           }
                                       } catch (JSONException e) {
                                           if (errorListener != null) {
                                               errorListener.onError(-1, "invalid json");
                                           }
                                       }
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // Starts from the HTTP status and exception message, then
                                    // takes the body's "code" and "error" fields when they parse,
                                    // e.g. status 400 with body {"code":7,"error":"bad"} reports
                                    // (7, "bad"). If parsing fails the raw body becomes the
                                    // message, and a code read before the failure is kept.
                                    if (throwable instanceof ServerException) {
                                        ServerException exception = (ServerException) throwable;
                                        FriendsLog.logDebug("request " + " " + url + " error statusCode= " + exception.statusCode + " msg = " + exception.responseBody);
                                        if (errorListener != null) {
                                            String msg = exception.message;
                                            int code = exception.statusCode;
                                            if (!TextUtils.isEmpty(exception.responseBody)) {
                                                try {
                                                    org.json.JSONObject jsonObject = new org.json.JSONObject(exception.responseBody);
                                                    code = jsonObject.getInt("code");
                                                    msg = jsonObject.getString("error");
                                                } catch (JSONException e1) {
                                                    msg = exception.responseBody;
                                                }
                                            }
                                            errorListener.onError(code, msg);
                                        }
                                    } else {
                                        // Other throwables are reported with code -1, and a null
                                        // message becomes an empty string.
                                        FriendsLog.logDebug("request " + (" ") + url + " error " + throwable.getMessage());
                                        if (errorListener != null) {
                                            errorListener.onError(-1, throwable.getMessage() == null ? "" : throwable.getMessage());
                                        }
                                    }
                                }
                            });
        } else {
            // The body goes through postAsync with the same common parameters and freshly built
            // headers.
            sharedClient.postAsync(url, commonParams, buildHeaders(), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                                   @Override
                                   public void call(String json) {
                                       FriendsLog.logDebug("request " + url + " response = " + json);
                                       try {
                                           org.json.JSONObject jsonObject = new org.json.JSONObject(json);
                                           if (responseListener != null) {
                                               responseListener.onResponse(jsonObject);
                                           }
                                       } catch (JSONException e) {
                                           if (errorListener != null) {
                                               errorListener.onError(-1, "invalid json");
                                           }
                                       }
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // Same mapping as the GET branch: parsed body fields override
                                    // the status code and message.
                                    if (throwable instanceof ServerException) {
                                        ServerException exception = (ServerException) throwable;
                                        FriendsLog.logDebug("request " + " " + url + " error statusCode= " + exception.statusCode + " msg = " + exception.responseBody);
                                        if (errorListener != null) {
                                            String msg = exception.message;
                                            int code = exception.statusCode;
                                            if (!TextUtils.isEmpty(exception.responseBody)) {
                                                try {
                                                    org.json.JSONObject jsonObject = new org.json.JSONObject(exception.responseBody);
                                                    code = jsonObject.getInt("code");
                                                    msg = jsonObject.getString("error");
                                                } catch (JSONException e1) {
                                                    msg = exception.responseBody;
                                                }
                                            }
                                            errorListener.onError(code, msg);
                                        }
                                    } else {
                                        // Unlike the GET branch, these carry
                                        // ServerErrorCodes.codeUnknown instead of -1.
                                        FriendsLog.logDebug("request " + " " + url + " error = " + throwable.getMessage());
                                        if (errorListener != null) {
                                            errorListener.onError(ServerErrorCodes.codeUnknown, throwable.getMessage() == null ? "" : throwable.getMessage());
                                        }
                                    }
                                }
                            }
                    );
        }
    }

    /**
     * The type parameter is named JSONObject, so inside this interface that name is the type
     * variable; ApiRequest binds it to org.json.JSONObject.
     */
    public interface ResponseListener<JSONObject> {
        void onResponse(JSONObject json);
    }

    /**
     * Called on the main thread with the code and message mapped in send().
     */
    public interface ErrorListener {
        void onError(int code, String msg);
    }
}
