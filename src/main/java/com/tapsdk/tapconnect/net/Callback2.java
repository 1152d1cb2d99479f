package com.tapsdk.tapconnect.net;

/**
 * The code in onFail may be an HTTP status, a server "code" field, -1 or 999.
 */
public interface Callback2<T> {

    void onSuccess(T data);

    void onFail(int code, String error);

}
