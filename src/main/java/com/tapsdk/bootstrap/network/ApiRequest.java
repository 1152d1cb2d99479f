/*
 * Wraps one asynchronous HTTP call made on the shared client registered as "TapSDK", delivering
 * either a parsed JSON object or an error code and text to two listeners. A constructor chooses
 * GET or POST and stores the URL, query parameters and body. execute then runs the call on an IO
 * scheduler and invokes both listeners on the Android main thread. Successful bodies are parsed as
 * JSON before the response listener sees them, and server errors are unpacked from a JSON body
 * with code and error fields when such a body is present.
 */
package com.tapsdk.bootstrap.network;

import com.tds.common.net.Skynet;
import com.tds.common.net.TdsApiClient;
import com.tds.common.net.exception.ServerException;
import com.tds.common.reactor.functions.Action1;
import com.tds.common.reactor.rxandroid.schedulers.AndroidSchedulers;
import com.tds.common.reactor.schedulers.Schedulers;

import com.tapsdk.bootstrap.constants.ErrorCodes;
import com.tapsdk.bootstrap.log.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest {

    /**
     * Shared by every request and filled by ensureClient; once it is set it is never looked up
     * again, so a client registered later under the same name is not picked up.
     */
    private static TdsApiClient apiClient;
    /**
     * Values for method; in execute, any value other than METHOD_GET takes the POST path.
     */
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;

    public interface ResponseListener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onError(int code, String error);
    }

    /**
     * Always overwritten by the main constructor, which every other constructor calls.
     */
    private int method = METHOD_POST;
    private final Map<String, String> params;
    private final JSONObject body;
    private final ResponseListener<JSONObject> responseListener;
    private final ErrorListener errorListener;
    private final String url;

    /**
     * A request with only a body is sent as POST; if the body is null, the main constructor still
     * turns it into GET.
     */
    public ApiRequest(String url,
                      JSONObject body,
                      ResponseListener<JSONObject> responseListener,
                      ErrorListener errorListener) {
        this(METHOD_POST, url, null, body, responseListener, errorListener);
    }

    public ApiRequest(String url,
                      ResponseListener<JSONObject> responseListener,
                      ErrorListener errorListener) {
        this(METHOD_GET, url, null, null, responseListener, errorListener);
    }

    /**
     * GET with query parameters; LeaderboardManager uses this form.
     */
    public ApiRequest(String url,
                      Map<String, String> params,
                      ResponseListener<JSONObject> responseListener,
                      ErrorListener errorListener) {
        this(METHOD_GET, url, params, null, responseListener, errorListener);
    }

    /**
     * Main constructor: fetches the shared client first, then stores the fields. Method is forced
     * to GET when body is null, so (METHOD_POST, url, params, null) sends a GET, while a GET with
     * a non-null body stays GET and its body is never sent.
     */
    public ApiRequest(int method,
                      String url,
                      Map<String, String> params,
                      JSONObject body,
                      ResponseListener<JSONObject> responseListener,
                      ErrorListener errorListener) {
        ensureClient();

        this.url = url;
        this.method = method;
        this.params = params;
        this.body = body;
        if (body == null) {
            this.method = METHOD_GET;
        }
        this.responseListener = responseListener;
        this.errorListener = errorListener;
    }

    /**
     * Builds a new map on each call, asking the server to close the connection after the response
     * instead of keeping it alive.
     */
    private Map<String, String> defaultHeaders() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("Connection", "close");
        return map;
    }

    /**
     * Relies on NetworkBootstrap.init having registered a client under the same "TapSDK" name.
     */
    private void ensureClient() {
        if (apiClient == null) {
            apiClient = Skynet.getInstance().getTdsApiClient("TapSDK");
        }
    }

    /**
     * Chooses the path from method alone; both paths share the same parsing and error handling,
     * except for the code given to failures that are not server errors.
     */
    public void execute() {
        if (method == METHOD_GET) {
            // subscribeOn moves the network call onto an IO thread and observeOn delivers both
            // callbacks on the main thread, so listeners may touch the UI.
            apiClient.getAsync(url, this.params, defaultHeaders())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Action1<String>() {
                                @Override
                                public void call(String s) {
                                    try {
                                        // The whole reply must be a JSON object; a top-level array
                                        // or plain text fails to parse and is reported as -1 with
                                        // "invalid json".
                                        JSONObject jsonObject = new JSONObject(s);
                                        if (responseListener != null) {
                                            responseListener.onResponse(jsonObject);
                                        }
                                    } catch (JSONException e) {
                                        Logger.error("network error url = " + url + " response = " + s
                                                + " responseFormatError :  " + e.getMessage());
                                        if (errorListener != null) {
                                            errorListener.onError(-1, "invalid json");
                                        }
                                    }
                                }
                            },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // Starts from the HTTP status and the exception message, then
                                    // prefers the code and error fields of a JSON body. Status 400
                                    // with {"code":403,"error":"forbidden"} gives (403,
                                    // "forbidden"), and status 502 with the body "Bad Gateway"
                                    // gives (502, "Bad Gateway").
                                    if (throwable instanceof ServerException) {
                                        ServerException serverException = (ServerException) throwable;
                                        String msg = serverException.message;
                                        int errorCode = serverException.statusCode;

                                        if (serverException.responseBody != null
                                                && serverException.responseBody.length() > 0) {
                                            try {
                                                JSONObject eJson = new JSONObject(serverException.responseBody);
                                                // The code is assigned before error is read, so a
                                                // body of {"code":7} with no error field reports
                                                // code 7 with the raw body as its text.
                                                errorCode = eJson.getInt("code");
                                                msg = eJson.getString("error");
                                            } catch (JSONException e) {
                                                msg = serverException.responseBody;
                                            }
                                        }

                                        Logger.error("network error url = " + url + " ServerException : code = "
                                                + errorCode + " msg = " + msg);
                                        if (errorListener != null) {
                                            errorListener.onError(errorCode, msg);
                                        }
                                    } else {
                                        // Any other throwable is reported as -1 with its message,
                                        // or with an empty string when the message is null.
                                        Logger.error("network error url = " + url
                                                + " Exception : code = -1  msg = "
                                                + (throwable.getMessage() == null ? "" : throwable.getMessage()));
                                        if (errorListener != null) {
                                            errorListener.onError(-1, throwable.getMessage() != null ? throwable.getMessage() : "");
                                        }
                                    }
                                }
                            }
                    );
        } else {
            // POST sends the query parameters as well as the JSON body.
            apiClient.postAsync(url, this.params, defaultHeaders(), this.body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Action1<String>() {
                                @Override
                                public void call(String s) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(s);
                                        if (responseListener != null) {
                                            responseListener.onResponse(jsonObject);
                                        }
                                    } catch (JSONException e) {
                                        Logger.error("network error url = " + url + " response = " + s
                                                + " responseFormatError :  " + e.getMessage());
                                        if (errorListener != null) {
                                            errorListener.onError(-1, "invalid json");
                                        }
                                    }
                                }
                            },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    if (throwable instanceof ServerException) {
                                        ServerException serverException = (ServerException) throwable;
                                        String msg = serverException.message;
                                        int errorCode = serverException.statusCode;

                                        if (serverException.responseBody != null
                                                && serverException.responseBody.length() > 0) {
                                            try {
                                                JSONObject eJson = new JSONObject(serverException.responseBody);
                                                errorCode = eJson.getInt("code");
                                                msg = eJson.getString("error");
                                            } catch (JSONException e) {
                                                msg = serverException.responseBody;
                                            }
                                        }

                                        Logger.error("network error url = " + url + " ServerException : code = "
                                                + errorCode + " msg = " + msg);
                                        if (errorListener != null) {
                                            errorListener.onError(errorCode, msg);
                                        }
                                    } else {
                                        Logger.error("network error url = " + url
                                                + " Exception : code = -1  msg = "
                                                + (throwable.getMessage() == null ? "" : throwable.getMessage()));
                                        if (errorListener != null) {
                                            // Unlike the GET path, failures that are not server
                                            // errors report ErrorCodes.ResultCodes.NOT_INIT_CODE,
                                            // which is 80000, instead of -1.
                                            errorListener.onError(ErrorCodes.ResultCodes.NOT_INIT_CODE, throwable.getMessage() != null ? throwable.getMessage() : "");
                                        }
                                    }
                                }
                            }
                    );
        }
    }
}
