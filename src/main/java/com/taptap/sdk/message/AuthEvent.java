/*
 * Turns an authentication event JSON object into plain fields on three nested levels: the event's
 * type and message_id, then a data object with an XUA string, then CGPN with login and pay
 * strings. Each level's parse returns a non-null object even for null input, leaving its fields
 * unset. Keys that are missing become empty strings through optString.
 */
package com.taptap.sdk.message;

import org.json.JSONObject;

//认证事件
public class AuthEvent {
    public String type;//事件类型
    public String messageId;//消息ID

    /**
     * A null argument yields an AuthEvent whose fields are all null. An object without "data"
     * still gets a non-null data whose xuaToken and cgpn are null.
     */
    public static AuthEvent parse(JSONObject jsonObject) {
        AuthEvent message = new AuthEvent();
        try {
            if (null != jsonObject) {
                message.type = jsonObject.optString("type");
                message.messageId = jsonObject.optString("message_id");
                message.data = AuthData.parse(
                        jsonObject.optJSONObject("data"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    public AuthData data;//认证数据

    //认证数据
    public static class AuthData {
        public String xuaToken;//XUA
        public AuthMethods cgpn;//CGPN

        //解析并输出XUA和CGPN
        public static AuthData parse(JSONObject jsonObject) {
            AuthData data = new AuthData();
            try {
                if (null != jsonObject) {
                    data.xuaToken = jsonObject.optString("XUA");
                    data.cgpn = AuthMethods.parse(
                            jsonObject.optJSONObject("CGPN"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }
    }

    //认证方法
    public static class AuthMethods {

        public String login;//登录
        public String pay;//支付

        //解析并输出     登录     支付
        public static AuthMethods parse(JSONObject jsonObject) {
            AuthMethods data = new AuthMethods();
            try {
                if (null != jsonObject) {
                    data.login = jsonObject.optString("login");
                    data.pay = jsonObject.optString("pay");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }
    }
}
