// Stand-in for the one-click login SDK: a listener type as TencentRichAuth calls it.
package com.rich.oauth.a;

public interface b_2 {
    void onAuthPageInSuccess(org.json.JSONObject result);
    void onAuthPageInFailure(org.json.JSONObject result);
}
