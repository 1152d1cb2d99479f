/*
 * Plain holder of appId, token, url and body, passed to HttpClient.sendRequestWithParams.
 */
package com.lorriria.av.sdk;

public class RequestParams {
    public String appId;
    public String token;
    public String url;
    public String body;
}
