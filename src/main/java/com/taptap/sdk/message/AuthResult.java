/*
 * Reads an authentication result's code, state, cancel flag and error from JSON. A null argument
 * makes the first optString call throw, and the catch absorbs it, so an empty result with cancel
 * false comes back.
 */
package com.taptap.sdk.message;

import org.json.JSONObject;

//认证结果
public class AuthResult {
    public String code;//代码
    public String state;
    public boolean cancel;
    public String error;//错误信息

    public static AuthResult parse(JSONObject jsonObject) {
        AuthResult data = new AuthResult();
        try {
            data.code = jsonObject.optString("code");
            data.state = jsonObject.optString("state");
            data.cancel = jsonObject.optBoolean("cancel");
            data.error = jsonObject.optString("error");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}
