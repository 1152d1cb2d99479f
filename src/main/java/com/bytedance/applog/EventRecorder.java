package com.bytedance.applog;

import org.json.JSONObject;

/**
 * 事件监听器
 *
 */
public interface EventRecorder {
    /**
     * 记录事件
     * @param ts        timestamp.
     * @param name      event name.
     * @param eventJson 事件内容
     */
    void recordEvent(long ts, String name, JSONObject eventJson);

    /**
     * 记录带额外数据的事件
     *
     * @param ts    时间戳
     * @param name  事件名称
     * @param extra 额外数据
     */
    void recordEventWithExtras(long ts, String name, JSONObject extra);

    /**
     * Unlike the other two methods, this one takes no JSON payload, only the time and the event
     * name.
     */
    void recordEventEnd(long ts, String name);
}
