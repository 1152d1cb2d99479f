// Stand-in for the one-click login SDK: a listener type as TencentRichAuth calls it.
package com.rich.oauth.a;

public interface a_2 {
    void onLoginClickStart(android.content.Context context, org.json.JSONObject customViewHolder);
    void onLoginClickComplete(android.content.Context context, org.json.JSONObject customViewHolder);
}
