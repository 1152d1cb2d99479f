/*
 * Parses a result envelope of type, message_id and a nested AuthResult. When "data" is absent,
 * AuthResult.parse receives null and returns an object with null code, state and error and with
 * cancel false.
 */
package com.taptap.sdk.message;

import org.json.JSONObject;

//认证结果消息
public class AuthResultMessage {
    public String type;//类别
    public String messageId;//消息ID
    public AuthResult data;//认证结果

    public static AuthResultMessage parse(JSONObject jsonObject) {
        AuthResultMessage data = new AuthResultMessage();
        try {
            data.type = jsonObject.optString("type");
            data.messageId = jsonObject.optString("message_id");
            data.data = AuthResult.parse(
                    jsonObject.optJSONObject("data"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}
