// Stand-in for the outside common SDK's API client (com.tds.common.net.TdsApiClient): real HTTP through the
// okhttp client of a TdsHttp.Client, answered as an Observable.
package com.tds.common.net;

import com.google.gson.Gson;
import com.tds.common.net.exception.ServerException;
import com.tds.common.net.json.TypeRef;
import com.tds.common.net.util.HttpUtil;
import com.tds.common.reactor.Observable;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class TdsApiClient {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final String baseUrl;
    private final TdsHttp.Client client;

    private TdsApiClient(Builder builder) {
        this.baseUrl = builder.baseUrl == null ? "" : builder.baseUrl;
        this.client = builder.client;
    }

    /** The response body as text; a status outside 2xx is a ServerException. */
    public Observable<String> getAsync(String url, Map<String, String> params, Map<String, String> headers) {
        return Observable.create(subscriber -> subscriber.onNext(execute(url, params, headers, null)));
    }

    /** The response body read by gson as the referenced type. */
    public <T> Observable<T> getAsync(TypeRef<T> typeRef, String url, Map<String, String> params, Map<String, String> headers) {
        return Observable.create(subscriber -> {
            String body = execute(url, params, headers, null);
            subscriber.onNext(new Gson().<T>fromJson(body, typeRef.getType()));
        });
    }

    /** Posts the JSON body; params go into the query string. */
    public Observable<String> postAsync(String url, Map<String, String> params, Map<String, String> headers, JSONObject body) {
        return Observable.create(subscriber -> subscriber.onNext(execute(url, params, headers, body)));
    }

    private String execute(String url, Map<String, String> params, Map<String, String> headers, JSONObject body)
            throws IOException, ServerException {
        String fullUrl = url.startsWith("http://") || url.startsWith("https://") ? url : baseUrl + url;
        if (!fullUrl.contains("://")) {
            fullUrl = "https://" + fullUrl;
        }
        Request.Builder request = new Request.Builder().url(HttpUtil.buildUrl(fullUrl, params));
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
        }
        if (body != null) {
            request.post(RequestBody.create(JSON, body.toString()));
        }
        try (Response response = client.okHttpClient.newCall(request.build()).execute()) {
            ResponseBody responseBody = response.body();
            String text = responseBody == null ? "" : responseBody.string();
            if (!response.isSuccessful()) {
                throw new ServerException(response.code(), response.message(), text);
            }
            return text;
        }
    }

    public static class Builder {

        private String baseUrl;
        private TdsHttp.Client client;

        /** Put before each request URL that has no scheme of its own. */
        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder tdsClient(TdsHttp.Client client) {
            this.client = client;
            return this;
        }

        public TdsApiClient build() {
            return new TdsApiClient(this);
        }
    }
}
