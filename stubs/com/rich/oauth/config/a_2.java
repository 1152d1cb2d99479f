// Stand-in for the one-click login SDK's entry, as TencentRichAuth calls it. It keeps the app id
// it was initialised with; init fails without network; the carrier's phone-number token cannot be
// had here, so a token request always fails.
package com.rich.oauth.config;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.NetworkUtils;
import com.rich.oauth.a.g_2;
import com.rich.oauth.a.l;
import com.rich.oauth.a.o;

public class a_2 {
    private static final a_2 instance = new a_2();
    public String appId;
    public boolean preLoggedIn;
    /** What a failed init reports. */
    public String initFailure = "{\"code\":\"102101\",\"msg\":\"无网络\"}";

    public static a_2 o() {
        return instance;
    }

    /** Init. */
    public void r(Activity activity, String id, g_2 listener) {
        if (!NetworkUtils.isConnected()) {
            appId = null;
            listener.onInitFailure(initFailure);
            return;
        }
        appId = id;
        listener.onInitSuccess();
    }

    /** Debug log. */
    public void u(boolean enable) {
    }

    /** Timeout in ms. */
    public void w(int millis) {
    }

    /** Pre-login. */
    public void t(Activity activity, l listener) {
        preLoggedIn = appId != null;
        if (preLoggedIn) {
            listener.onPreLoginSuccess();
        } else {
            listener.onPreLoginFailure("{\"code\":\"102203\",\"msg\":\"未初始化\"}");
        }
    }

    /** Opens the auth page and asks for the token. */
    public void s(Activity activity, b_2 config, o listener) {
        listener.onTokenFailureResult("{\"code\":\"102102\",\"msg\":\"网络异常\"}");
    }

    /** Closes the auth page. */
    public void m() {
    }

    /** Carrier: "1" mobile, "2" unicom, "3" telecom, "0" unknown. */
    public String q(Context context) {
        return "0";
    }
}
