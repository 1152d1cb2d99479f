/*
 * OkHttp interceptor that rewrites every form body into a sorted, signed body; any other body
 * passes through untouched. intercept copies the fields into a TreeMap, rebuilds the form in name
 * order, then appends "sign", which sign() computes over that same map.
 */
package com.zenrotor.sdkmaster.model;

import com.blankj.utilcode.util.EncryptUtils;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs each form request: the fields, sorted by name, get a "sign" field, the MD5 of
 * "name=value" pairs joined by "&".
 */
public class SignInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!(request.body() instanceof FormBody)) {
            return chain.proceed(request);
        }
        FormBody body = (FormBody) request.body();
        // TreeMap keeps names sorted, and a repeated name keeps only its last value, so duplicate
        // fields collapse to one in both the body and the signature.
        Map<String, String> fields = new TreeMap<>();
        for (int i = 0; i < body.size(); i++) {
            fields.put(body.name(i), body.value(i));
        }
        FormBody.Builder signed = new FormBody.Builder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            signed.add(field.getKey(), field.getValue());
        }
        // The signature is computed before "sign" is added, so the field is not part of its own
        // input.
        signed.add("sign", sign(fields));
        // post() replaces the body, so the rebuilt request always goes out as a POST.
        return chain.proceed(request.newBuilder().post(signed.build()).build());
    }

    /**
     * The map's own iteration order decides the text, so callers must pass a map sorted by name,
     * as TreeMap does; any other order gives a different hash.
     */
    public static String sign(Map<String, String> sortedFields) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : sortedFields.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            // For {a=1, b=2} the text is "a=1&b=2"; values are joined as they are, without URL
            // encoding.
            text.append(field.getKey()).append('=').append(field.getValue());
        }
        return EncryptUtils.encryptMD5ToString(text.toString());
    }
}
