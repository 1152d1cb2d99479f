/*
 * Outgoing initialize message: type is preset, and the caller fills in messageId and data.
 */
package com.taptap.sdk.message;

public class InitializeRequest {
    public String type = "initialize";//类型
    public String messageId;//消息ID
    public ServiceConfig data;//配置数据
}
