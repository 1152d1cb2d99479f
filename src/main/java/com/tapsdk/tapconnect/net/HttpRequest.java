/*
 * Sends one JSON GET or POST through a shared API client and reports the outcome to two listeners.
 * The constructor looks up the client and builds a map of device and app parameters. Both are kept
 * in static fields and reused by later requests. send picks getAsync or postAsync by method and
 * parses the reply into a JSONObject for responseListener. It turns failures into a code and
 * message for errorListener. Each instance keeps its url, body and listeners, so calling send
 * again repeats the same request.
 */
package com.tapsdk.tapconnect.net;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.tds.common.net.Skynet;
import com.tds.common.net.TdsApiClient;
import com.tds.common.net.exception.ServerException;
import com.tds.common.reactor.functions.Action1;
import com.tds.common.reactor.rxandroid.schedulers.AndroidSchedulers;
import com.tds.common.reactor.schedulers.Schedulers;
import com.tds.common.widgets.TdsActivityManager;

import com.tapsdk.tapconnect.constants.AppConstants;
import com.tapsdk.tapconnect.log.TapConnectLog;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the shared TdsApiClient. Network work runs on the io scheduler, and both listeners are
 * called on the main thread. Without a registered client, send reports 999 to errorListener at
 * once, on the calling thread.
 */
public class HttpRequest {

    /**
     * METHOD_POST is the default, but any request with a null body is sent as GET.
     */
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;

    private final String url;
    private final JSONObject body;
    private final ResponseListener<JSONObject> responseListener;
    private final ErrorListener errorListener;

    private int method = METHOD_POST;

    /**
     * Static and shared by all instances. It is set once a lookup succeeds and looked up again on
     * each construction while it is still null.
     */
    private static TdsApiClient apiClient;

    /**
     * Built by the first constructed request and then passed unchanged with every request.
     */
    private static HashMap<String, String> commonParams;

    public HttpRequest(String url, @Nullable JSONObject body, ResponseListener<JSONObject> responseListener,
                       ErrorListener errorListener) {
        this(METHOD_POST, url, body, responseListener, errorListener);
    }

    /**
     * Passes no body, so the request is always GET.
     */
    public HttpRequest(String url, ResponseListener<JSONObject> responseListener, ErrorListener errorListener) {
        this(METHOD_GET, url, null, responseListener, errorListener);
    }

    public HttpRequest(int method, String url, @Nullable JSONObject body, ResponseListener<JSONObject> responseListener,
                       ErrorListener errorListener) {
        ensureApiClient();
        initCommonParams();
        this.url = url;
        this.method = method;
        this.body = body;
        // A null body forces GET even when METHOD_POST was asked for, so postAsync never receives
        // a null body.
        if (body == null) {
            this.method = METHOD_GET;
        }
        this.responseListener = responseListener;
        this.errorListener = errorListener;
    }

    private Map<String, String> buildHeaders() {
        // Builds a new map on each call, asking for the connection to be closed after the reply.
        // send builds it once for the log line and again for the request.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Connection", "close");
        return headers;
    }

    private void ensureApiClient() {
        // Once a client is found it stays cached. While Skynet has none under sdkName, the error
        // is logged here, and send later reports 999 instead of sending.
        if (apiClient == null) {
            apiClient = Skynet.getInstance().getTdsApiClient(AppConstants.SdkInfo.sdkName);
            if (apiClient == null) {
                TapConnectLog.logError("sdk not init before send request");
            }
        }
    }

    private void initCommonParams() {
        // The body runs only once, so later requests reuse the map even if the app fields were
        // left out.
        if (commonParams != null) {
            return;
        }
        commonParams = new HashMap<String, String>();
        int api = Build.VERSION.SDK_INT;
        String brand = Build.BRAND;
        String model = Build.MODEL;
        commonParams.put("sdk_ver", AppConstants.SdkInfo.sdkVersion);
        commonParams.put("pt", "Android");
        // "os" holds the API level as a decimal string; for example, level 33 becomes "33".
        commonParams.put("os", api + "");
        commonParams.put("brand", brand);
        commonParams.put("mod", model);
        // Package name, version name and version code come from the current activity. If there is
        // none, or the lookup throws, those three keys are left out while the device keys stay.
        // Because the map is not rebuilt, they stay out for all later requests.
        try {
            Activity activity = TdsActivityManager.getInstance().getCurrentActivity();
            if (activity != null) {
                String packageName = activity.getPackageName();
                PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                commonParams.put("pkg_name", packageName);
                String versionName = packageInfo.versionName;
                int versionCode = packageInfo.versionCode;
                commonParams.put("app_ver", versionName);
                commonParams.put("app_ver_code", versionCode + "");
            }
        } catch (Throwable e) {
            TapConnectLog.logError("init common params fail error = " + e.getMessage());
        }
    }

    public void send() {
        TapConnectLog.logDebug("send request  url = " + url + " params = " + body
                + "\ncommonParams" + commonParams + " \nheaders = " + buildHeaders());
        if (apiClient == null) {
            if (errorListener != null) {
                errorListener.onError(AppConstants.ServerCodes.errorCode, "sdk not init before send request");
            }
            return;
        }
        // The GET and POST branches differ only for errors that are not ServerException: GET
        // reports them as -1, POST as 999.
        if (method == METHOD_GET) {

            apiClient.getAsync(url, commonParams, buildHeaders())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String response) {
                            TapConnectLog.logDebug("request " + url  + " response = " + response);
                            try {
                                // A reply that is not a JSON object reaches errorListener as -1
                                // "invalid json" instead of reaching responseListener.
                                JSONObject result = new JSONObject(response);
                                if (responseListener != null) {
                                    responseListener.onResponse(result);
                                }
                            } catch (JSONException e) {
                                if(errorListener != null){
                                    errorListener.onError(-1, "invalid json");
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (throwable instanceof ServerException) {
                                ServerException serverException = (ServerException) throwable;
                                TapConnectLog.logDebug("request  " + url + " error statusCode= " + serverException.statusCode + " msg = " + serverException.responseBody);
                                if (errorListener != null) {
                                    String errorMessage = serverException.message;
                                    int errorCode = serverException.statusCode;
                                    // If the body is JSON with "code" and "error", those replace
                                    // the status code and message. For a body like {"code":401}
                                    // without "error", getInt has already set 401 when getString
                                    // throws, so the code is 401 and the message is the raw body.
                                    // A body that is not JSON keeps statusCode and uses the body
                                    // as the message. An empty body keeps both the statusCode and
                                    // the exception's message.
                                    if (!TextUtils.isEmpty(serverException.responseBody)) {
                                        try {
                                            JSONObject result = new JSONObject(serverException.responseBody);
                                            errorCode = result.getInt("code");
                                            errorMessage= result.getString("error");
                                        } catch (JSONException e) {
                                            errorMessage = serverException.responseBody;
                                        }
                                    }
                                    errorListener.onError(errorCode, errorMessage);
                                }
                            } else {
                                TapConnectLog.logDebug("request  " + url + " error " + throwable.getMessage());
                                if (errorListener != null) {
                                    // Any other throwable gives -1 and its message, or an empty
                                    // string when the message is null.
                                    errorListener.onError(-1, throwable.getMessage() == null ? "" : throwable.getMessage());
                                }
                            }
                        }
                    });
        } else {
            apiClient.postAsync(url, commonParams, buildHeaders(), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String response) {
                            TapConnectLog.logDebug("request " + url + " response = " + response);
                            try {
                                JSONObject result = new JSONObject(response);
                                if (responseListener != null) {
                                    responseListener.onResponse(result);
                                }
                            } catch (JSONException e) {
                                if(errorListener != null){
                                    errorListener.onError(-1, "invalid json");
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Maps ServerException the same way as the GET branch.
                            if (throwable instanceof ServerException) {
                                ServerException serverException = (ServerException) throwable;
                                TapConnectLog.logDebug("request  " + url + " error statusCode= " + serverException.statusCode + " msg = " + serverException.responseBody);
                                if (errorListener != null) {
                                    String errorMessage = serverException.message;
                                    int errorCode = serverException.statusCode;
                                    if (!TextUtils.isEmpty(serverException.responseBody)) {
                                        try {
                                            JSONObject result = new JSONObject(serverException.responseBody);
                                            errorCode = result.getInt("code");
                                            errorMessage= result.getString("error");
                                        } catch (JSONException e) {
                                            errorMessage = serverException.responseBody;
                                        }
                                    }
                                    errorListener.onError(errorCode, errorMessage);
                                }
                            } else {
                                TapConnectLog.logDebug("request  " + url + " error = " + throwable.getMessage());
                                if (errorListener != null) {
                                    // Unlike the GET branch, a throwable that is not a
                                    // ServerException reports 999 here.
                                    errorListener.onError(AppConstants.ServerCodes.errorCode, throwable.getMessage() == null ? "" : throwable.getMessage());
                                }
                            }
                        }
                    });
        }


    }

    /**
     * Receives the reply already parsed into a JSONObject; text that does not parse goes to
     * ErrorListener instead.
     */
    public interface ResponseListener<T> {
        void onResponse(T response);
    }

    /**
     * code is the server's status code or its body "code", -1, or 999, depending on which branch
     * of send failed.
     */
    public interface ErrorListener {
        void onError(int code, String error);
    }

}
