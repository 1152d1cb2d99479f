/*
 * Reads a success flag and message_id from JSON. For null input the caught exception leaves
 * success false and messageId null.
 */
package com.taptap.sdk.message;

import org.json.JSONObject;

//结果数据实体
public class ResultData {
    public boolean success;//是否成功
    public String messageId;//消息ID

    //解析并输出 成功和消息ID
    public static ResultData parse(JSONObject jsonObject) {
        ResultData data = new ResultData();
        try {
            data.success = jsonObject.optBoolean("success");
            data.messageId = jsonObject.optString("message_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}
