/*
 * Reads whether the long connection is switched on and its address from a server config object.
 * The value -1 marks that no config object was given.
 */
package com.tapsdk.friends.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class WebSocketConfig {
    private int enabled = -1;
    private String webSocketUrl;

    public WebSocketConfig(JSONObject jsonObject) {
        if (jsonObject == null)
            return;

        // A missing "enabled" counts as 1, and a missing URL reads as an empty string. So
        // {"enabled":1} alone is enabled but not usable, while {"enabled":0} is usable.
        enabled = jsonObject.optInt("enabled", 1);
        webSocketUrl = jsonObject.optString("webSocketUrl");
    }

    public boolean isEnabled() {
        return enabled > 0;
    }

    public String getWebSocketUrl() {
        return webSocketUrl;
    }

    /**
     * 获取长连接配置成功标识
     *
     * @return 配置是否可用
     */
    public boolean isUsable() {
        // 判断是否获取到配置
        if (enabled <= -1)
            return false;

        // 长连接已关闭，或已提供连接地址
        return enabled == 0 || !TextUtils.isEmpty(webSocketUrl);
    }
}
