package com.tapsdk.tapconnect.net;

/**
 * Result of one asynchronous call. ConfigFetcher invokes exactly one method per fetch, on the main
 * thread. The code in onFail may be an HTTP status, a server "code" field, -1 or 999.
 */
public interface Callback<T> {

    void onSuccess(T data);

    void onFail(int errorCode, String msg);
}
