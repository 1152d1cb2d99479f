// Stand-in for the one-click login SDK: a listener type as TencentRichAuth calls it.
package com.rich.oauth.a;

public interface f_2 {
    void onCheckboxChecked(android.content.Context context, org.json.JSONObject result);
}
