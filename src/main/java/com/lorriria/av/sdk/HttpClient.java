/*
 * Bridges Java HTTP calls to a native object. Each request method passes the call to NetworkUtils
 * along with a fresh HttpResultCallback, and that callback reports progress and the final response
 * to native code through nativeHandle. Responses are packed into MultiVideoResult, whose errorCode
 * becomes 0 only when the body bytes are non-empty. release() only zeroes the handle, so callbacks
 * that arrive later pass 0 to the native methods.
 */
package com.lorriria.av.sdk;

import com.lorriria.av.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class HttpClient {
    public long nativeHandle;
    public static String TAG = "HttpClient";

    /**
     * Inner, non-static class, so each instance is tied to the enclosing HttpClient; native code
     * receives it through nativeHttpResult.
     */
    public class MultiVideoResult {
        public int status;
        public String message;
        public byte[] data;
        public int errorCode = ErrorCode.CODE_7001;
    }

    public HttpClient(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    public void requestGet(String url, String Host, int timeout) {
        NetworkUtils.httpGet(url, Host, null, timeout, new HttpResultCallback());
    }

    public void postData(String url, byte[] body, int timeout) {
        NetworkUtils.httpPost(url, body, null, null, timeout, new HttpResultCallback());
    }

    public void postDataWithHost(String url, byte[] body, int timeout, String Host) {
        HttpResultCallback callback  = new HttpResultCallback();

        // Host must not be null, because length() would throw NullPointerException. An empty
        // string sends the request with no header map at all.
        if (Host.length() == 0) {
            NetworkUtils.httpPost(url, body, null, null, timeout, callback);
        } else {
            Map<String, String> headerMap = new HashMap<String, String>();
            headerMap.put("Host", Host);
            NetworkUtils.httpPost(url, body, headerMap, null, timeout, callback);
        }
    }

    /**
     * Only clears the field and does not touch NetworkUtils, so requests already in flight still
     * complete and call the native methods with handle 0.
     */
    public void release(){
        nativeHandle = 0;
    }

    public void sendRequest(String appId, String token, String body) {
        NetworkUtils.sendRequest(appId, token, body, new HttpResultCallback());
    }

    public void sendRequestWithParams(String url, String appId, RequestParams params) {
        NetworkUtils.sendRequestWithParams(url, appId, params, new HttpResultCallback());
    }

    public class HttpResultCallback implements NetworkUtils.HttpListener {

        @Override
        public boolean onProgress(String url, int sizeOfBytes, int progress) {
            // The native return value is handed straight back to NetworkUtils as this listener's
            // onProgress result.
            return nativeOnProcess(nativeHandle, url, sizeOfBytes, progress);
        }

        @Override
        public void onResponse(String url, int responseCode, String responseBody, byte[] data, Object callbackObj) {
            MultiVideoResult result = new MultiVideoResult();
            result.status = responseCode;
            result.message = responseBody;
            // Example: responseCode 200 with empty data gives errorCode 7001 and data left null,
            // while message still carries responseBody.
            if (data != null && data.length != 0) {
                result.errorCode = 0;
                result.data = data;
            } else {
                result.errorCode = ErrorCode.CODE_7001;
            }
            // nativeHandle is read when the response arrives, not when the request was made, so a
            // release() in between is seen here.
            nativeHttpResult(nativeHandle, result);
        }
    }

    public native boolean nativeOnProcess(long nativeHandle, String tag, int total, int processed);
    public native void nativeHttpResult(long nativeHandle, MultiVideoResult result);
}
