// Stand-in for the outside common SDK's URL and authorization helpers (com.tds.common.net.util.HttpUtil).
package com.tds.common.net.util;

import android.util.Base64;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class HttpUtil {

    private static final SecureRandom RANDOM = new SecureRandom();

    private HttpUtil() {
    }

    /** Appends the URL-encoded params to the URL's query; a URL ending in '?' or '&' takes them as they are. */
    public static String buildUrl(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder result = new StringBuilder(url);
        boolean hasQuery = url.indexOf('?') >= 0;
        boolean open = url.endsWith("?") || url.endsWith("&");
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (!open) {
                result.append(hasQuery ? '&' : '?');
            }
            hasQuery = true;
            open = false;
            result.append(encode(param.getKey())).append('=').append(encode(param.getValue()));
        }
        return result.toString();
    }

    /**
     * A MAC access authentication header (HMAC-SHA1 over timestamp, nonce, method, path and query, host and
     * port): {@code MAC id="kid",ts="..",nonce="..",mac=".."}. Null when the URL can't be read or kid or key
     * is missing.
     */
    public static String getAuthorization(String url, String method, String kid, String macKey) {
        if (kid == null || macKey == null) {
            return null;
        }
        try {
            URI uri = new URI(url);
            String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
            String requestUri = uri.getRawQuery() == null ? path : path + "?" + uri.getRawQuery();
            int port = uri.getPort() != -1 ? uri.getPort() : "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
            String ts = String.valueOf(System.currentTimeMillis() / 1000);
            byte[] nonceBytes = new byte[8];
            RANDOM.nextBytes(nonceBytes);
            String nonce = Base64.encodeToString(nonceBytes, Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);
            String normalized = ts + "\n" + nonce + "\n" + method.toUpperCase() + "\n" + requestUri + "\n"
                    + uri.getHost().toLowerCase() + "\n" + port + "\n\n";
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(macKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String signature = Base64.encodeToString(mac.doFinal(normalized.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            return "MAC id=\"" + kid + "\",ts=\"" + ts + "\",nonce=\"" + nonce + "\",mac=\"" + signature + "\"";
        } catch (Exception e) {
            return null;
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
