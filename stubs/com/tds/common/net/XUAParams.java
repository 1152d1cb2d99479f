// Stand-in for the outside common SDK's client description (com.tds.common.net.XUAParams), sent as the
// X-UA header by AddXUAInterceptor.
package com.tds.common.net;

import com.tds.common.utils.GUIDHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class XUAParams {

    private final Map<String, String> params = new LinkedHashMap<>();

    /** The SDK's name and version, the device's language and region, and GUIDHelper's id when it has one. */
    public static XUAParams getCommonXUAParams(String sdkName, int versionCode, String versionName) {
        XUAParams xua = new XUAParams();
        xua.params.put("V", "1");
        xua.params.put("PN", sdkName);
        xua.params.put("VN_CODE", String.valueOf(versionCode));
        xua.params.put("VN", versionName);
        xua.params.put("LANG", Locale.getDefault().getLanguage());
        xua.params.put("LOC", Locale.getDefault().getCountry());
        xua.params.put("PLT", "Android");
        String uid = GUIDHelper.INSTANCE.getUID();
        if (uid != null) {
            xua.params.put("UID", uid);
        }
        return xua;
    }

    /** The parameters as one URL-encoded query string, e.g. "V=1&PN=name&VN_CODE=1...". */
    public String toHeaderValue() {
        StringBuilder value = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (value.length() > 0) {
                    value.append('&');
                }
                value.append(param.getKey()).append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return value.toString();
    }
}
