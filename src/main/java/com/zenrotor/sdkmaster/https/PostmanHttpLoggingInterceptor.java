/*
 * An OkHttp interceptor whose level defaults to NONE, which passes requests straight through.
 * setLevel(BODY) turns on logging of the method, URL, request body, status and response body.
 */
package com.zenrotor.sdkmaster.https;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/** Logs each request and, at level BODY, its form body and the answer's body. */
public class PostmanHttpLoggingInterceptor implements Interceptor {
    private static final String TAG = "PostmanHttp";

    public enum Level {NONE, BODY}

    private Level level = Level.NONE;

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        Log.d(TAG, request.method() + " " + request.url());
        if (request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            Log.d(TAG, buffer.readUtf8());
        }
        Response response = chain.proceed(request);
        // peekBody copies at most 1 MiB (1 << 20 bytes) without consuming the response, so the
        // caller can still read the full body.
        Log.d(TAG, response.code() + " " + response.peekBody(1 << 20).string());
        return response;
    }
}
