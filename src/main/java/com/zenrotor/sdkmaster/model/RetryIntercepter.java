/*
 * OkHttp interceptor that repeats the same request while the answer has a non-2xx status, up to a
 * fixed number of extra tries.
 */
package com.zenrotor.sdkmaster.model;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Sends a request again, up to maxRetry more times, while the server answers with an HTTP error. */
public class RetryIntercepter implements Interceptor {
    private final int maxRetry;

    public RetryIntercepter(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // Counts repeats only, so the request is sent at most maxRetry + 1 times; with maxRetry 0
        // the first answer is returned as it is.
        int retry = 0;
        // An IOException thrown by proceed leaves the loop at once and is never retried.
        while (!response.isSuccessful() && retry < maxRetry) {
            retry++;
            // The failed response is closed before the next try so its connection is released; the
            // last response is left open for the caller to read.
            response.close();
            response = chain.proceed(request);
        }
        return response;
    }
}
