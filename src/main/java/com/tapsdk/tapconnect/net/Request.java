/*
 * Wraps one asynchronous call through the shared TdsApiClient registered under
 * Constants.Info.NAME. Construction looks up that client and builds the common query parameters.
 * Both are held in static fields shared by every instance, so the first request fixes them for the
 * process while the client lookup repeats until it succeeds. send does the network work on the io
 * scheduler and delivers on the main thread. It parses the response body as JSON and maps server
 * errors to a code and message from the body when it can.
 */
package com.tapsdk.tapconnect.net;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.tapsdk.tapconnect.constants.Constants;
import com.tapsdk.tapconnect.log.TapLogger;
import com.tds.common.net.Skynet;
import com.tds.common.net.TdsApiClient;
import com.tds.common.net.exception.ServerException;
import com.tds.common.reactor.functions.Action1;
import com.tds.common.reactor.rxandroid.schedulers.AndroidSchedulers;
import com.tds.common.reactor.schedulers.Schedulers;
import com.tds.common.widgets.TdsActivityManager;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One HTTP call through the shared TdsApiClient. Listeners run on the main thread, and exactly one
 * of them fires per send. Without a registered client, send reports ERROR_GENERIC to errorListener
 * at once, on the calling thread.
 */
public class Request {

    private final String url;
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;
    /**
     * Each constructor overwrites this. The value here only matters as the declared default.
     */
    private int method = METHOD_POST;
    private final ResponseListener<JSONObject> responseListener;
    private final ErrorListener errorListener;
    private final JSONObject body;

    /**
     * Static and filled lazily. It stays null until a constructor runs after SdkInitializer has
     * registered the client.
     */
    private static TdsApiClient apiClient;

    /**
     * A null body still ends up as GET through the delegated constructor.
     */
    public Request(String url, @Nullable JSONObject body, ResponseListener<JSONObject> responseListener, ErrorListener errorListener) {
        this(METHOD_POST, url, body, responseListener, errorListener);
    }

    public Request(String url, ResponseListener<JSONObject> responseListener, ErrorListener errorListener) {
        this(METHOD_GET, url, null, responseListener, errorListener);
    }

    /**
     * The client lookup and common parameters come first, because send relies on both static
     * fields.
     */
    public Request(int method, String url, @Nullable JSONObject body, ResponseListener<JSONObject> responseListener, ErrorListener errorListener) {
        ensureApiClient();

        buildCommonParams();

        this.url = url;
        this.method = method;
        this.body = body;
        // a request without a body is always sent as GET
        if (body == null) {
            this.method = METHOD_GET;
        }
        this.responseListener = responseListener;
        this.errorListener = errorListener;
    }

    public interface ResponseListener<T> {
        void onResponse(T data);
    }

    public interface ErrorListener {
        void onError(int errorCode, String msg);
    }

    private Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();

        // Each request asks the server to close the connection rather than reuse it.
        headers.put("Connection", "close");

        return headers;
    }

    /**
     * Built once per process by the first constructor call and sent as query parameters with every
     * request, for GET and POST alike.
     */
    private static HashMap<String, String> commonParams;

    /**
     * Looks the client up again on each construction while it is null, so a request built after
     * SdkInitializer.init picks up the registered client.
     */
    private void ensureApiClient() {
        if (apiClient == null) {
            apiClient = Skynet.getInstance().getTdsApiClient(Constants.Info.NAME);
            if (apiClient == null) {
                TapLogger.error("sdk not init before send request");
            }
        }
    }

    /**
     * The early return means the map is filled only once. If no activity is current at that
     * moment, pkg_name, app_ver and app_ver_code stay absent for the rest of the process.
     */
    private void buildCommonParams() {
        if (commonParams != null) {
            return;
        }
        commonParams = new HashMap<>();
        final int osVer = Build.VERSION.SDK_INT;
        final String brand = Build.BRAND;
        final String model = Build.MODEL;

        commonParams.put("sdk_ver", Constants.Info.VERSION);
        commonParams.put("pt", "Android");
        commonParams.put("os", "" + osVer);
        commonParams.put("brand", brand);
        commonParams.put("mod", model);

        // app version
        try {
            // The package manager is reached through the current activity, so these fields depend
            // on one being tracked.
            Activity context = TdsActivityManager.getInstance().getCurrentActivity();
            if (context != null) {
                String packageName = context.getPackageName();
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                String version = packageInfo.versionName;
                int versionCode = packageInfo.versionCode;
                commonParams.put("pkg_name", packageName);
                commonParams.put("app_ver", version);
                commonParams.put("app_ver_code", "" + versionCode);
            }
        } catch (Throwable e) {
            TapLogger.error("init common params fail error = " + e.getMessage());
        }
    }

    public void send() {
        // Logs the body and the common parameters, including device and app details, on each send.
        TapLogger.debug("send request  url = " + url + " params = " + body + "\ncommonParams" + commonParams + " \nheaders = " + buildHeaders());
        // With no client, the failure is reported synchronously, on the calling thread, before any
        // network work.
        if (apiClient == null) {
            if (errorListener != null) {
                errorListener.onError(Constants.Codes.ERROR_GENERIC, "sdk not init before send request");
            }
            return;
        }
        if (method == METHOD_GET) {
            apiClient.getAsync(url, commonParams, buildHeaders())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String data) {
                            TapLogger.debug("request " + url + " response = " + data);
                            // A body that is not a JSON object becomes error -1 with "invalid
                            // json", so responseListener only ever sees parsed objects.
                            try {
                                JSONObject jo = new JSONObject(data);
                                if (responseListener != null) {
                                    responseListener.onResponse(jo);
                                }
                            } catch (JSONException e) {
                                if (errorListener != null) {
                                    errorListener.onError(-1, "invalid json");
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Prefers the server's own error fields. Body
                            // {"code":40001,"error":"bad"} gives onError(40001, "bad"). A non-JSON
                            // body gives the HTTP status with the raw body as the message.
                            if (throwable instanceof ServerException) {
                                ServerException e = (ServerException) throwable;
                                TapLogger.debug("request  " + url + " error statusCode= " + e.statusCode + " msg = " + e.responseBody);
                                if (errorListener != null) {
                                    String msg = e.message;
                                    int code = e.statusCode;
                                    if (!TextUtils.isEmpty(e.responseBody)) {
                                        try {
                                            JSONObject jo = new JSONObject(e.responseBody);
                                            // If "code" is missing, getInt throws before
                                            // assigning, so the HTTP status is kept. If only
                                            // "error" is missing, the body's code is kept with the
                                            // raw body as the message.
                                            code = jo.getInt("code");
                                            msg = jo.getString("error");
                                        } catch (JSONException err) {
                                            msg = e.responseBody;
                                        }
                                    }
                                    errorListener.onError(code, msg);
                                }
                            } else {
                                TapLogger.debug("request  " + url + " error " + throwable.getMessage());
                                if (errorListener != null) {
                                    // On GET, a non-server failure such as a network error reports
                                    // -1.
                                    errorListener.onError(-1, throwable.getMessage() == null ? "" : throwable.getMessage());
                                }
                            }

                        }
                    });
            return;
        }
        // Same handling as GET, except that a non-server failure reports ERROR_GENERIC instead of
        // -1.
        apiClient.postAsync(url, commonParams, buildHeaders(), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String data) {
                        TapLogger.debug("request " + url + " response = " + data);
                        try {
                            JSONObject jo = new JSONObject(data);
                            if (responseListener != null) {
                                responseListener.onResponse(jo);
                            }
                        } catch (JSONException e) {
                            if (errorListener != null) {
                                errorListener.onError(-1, "invalid json");
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof ServerException) {
                            ServerException e = (ServerException) throwable;
                            TapLogger.debug("request  " + url + " error statusCode= " + e.statusCode + " msg = " + e.responseBody);
                            if (errorListener != null) {
                                String msg = e.message;
                                int code = e.statusCode;
                                if (!TextUtils.isEmpty(e.responseBody)) {
                                    try {
                                        JSONObject jo = new JSONObject(e.responseBody);
                                        code = jo.getInt("code");
                                        msg = jo.getString("error");
                                    } catch (JSONException err) {
                                        msg = e.responseBody;
                                    }
                                }
                                errorListener.onError(code, msg);
                            }
                        } else {
                            TapLogger.debug("request  " + url + " error = " + throwable.getMessage());
                            if (errorListener != null) {
                                // A failure message that is null is sent as an empty string, so
                                // listeners never receive a null message.
                                errorListener.onError(Constants.Codes.ERROR_GENERIC, throwable.getMessage() == null ? "" : throwable.getMessage());
                            }
                        }
                    }
                });

    }
}
