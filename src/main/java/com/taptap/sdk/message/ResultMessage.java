/*
 * Parses a result envelope of type, message_id and nested ResultData. A missing "data" key passes
 * null to ResultData.parse, so callers then see success false and a null messageId there.
 */
package com.taptap.sdk.message;

import org.json.JSONObject;

//结果调用消息
public class ResultMessage {
    public String type;//类别
    public String messageId;//消息ID
    public ResultData data;//数据实体

    //解析并输出 类别、消息ID和数据
    public static ResultMessage parse(JSONObject jsonObject) {
        ResultMessage data = new ResultMessage();
        try {
            data.type = jsonObject.optString("type");
            data.messageId = jsonObject.optString("message_id");
            data.data = ResultData.parse(
                    jsonObject.optJSONObject("data"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}
