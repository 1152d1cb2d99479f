package com.tapsdk.tapconnect.net;

/**
 * Result of one asynchronous call. ConfigFetcher invokes exactly one method per fetch, on the main
 * thread.
 */
public interface Callback<T> {

    void onSuccess(T data);

    void onFail(int errorCode, String msg);
}
