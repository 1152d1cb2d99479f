package com.zenrotor.sdkmaster.event;

import android.text.TextUtils;
import android.util.Log;

import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.https.LogServerCallback;
import com.zenrotor.sdkmaster.https.NetworkApi;
import com.zenrotor.sdkmaster.model.Event;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 事件统计管理类
 */
public class EventManager {

    public static String EVENT_INIT = "init";

    public static String EVENT_LOGIN = "login";

    public static String EVENT_SWITCH_LOGIN = "switchLogin";

    public static String EVENT_SUBMIT_ROLE = "submitRoleEvent";

    public static String EVENT_PAY = "pay";

    public static String EVENT_LOGOUT = "logout";

    public static String EVENT_AD_REWARDED = "ad_rewarded";

    private Map<String, Event> eventMap = new HashMap<>();

    /**
     * 单例，线程安全
     */
    private static class SingletonHolder {
        private static EventManager instance = new EventManager();
    }

    public static EventManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 发生一个事件，状态是发起中的
     *
     * @param event_key: eg: login  ,switchLogin,pay
     * @param desc       eg:java exception ,user reset devices
     */
    public void startEvent(String event_key, String desc) {

        Event event = new Event(event_key, desc);


        // Only one open event is kept per key: a second startEvent with the same key replaces the
        // first.
        eventMap.put(event_key, event);

    }

    /**
     * 事件结束
     *
     * @param event_key: eg: login  ,switchLogin,pay
     * @param isSuccess  结束时的状态
     * @param desc       eg:java exception ,user reset devices
     */
    public void endEvent(String event_key, boolean isSuccess, String desc) {

        Event event = eventMap.remove(event_key);
        if (event == null) {
            // Without a prior startEvent, a blank Event is sent, and event_key is not stored on
            // it.
            event = new Event();
        }
        event.setStatus(isSuccess ? "2" : "1");//成功为2，失败为1
        // The entry leaves the map, so a second endEvent on the same key sends a blank Event.
        // Example: context "start" and desc "ok" give "start|ok"; an empty context gives just "ok".
        event.setContext((TextUtils.isEmpty(event.getContext()) ? "" : event.getContext() + "|") + desc);

        NetworkApi.getInstance().event(event).enqueue(new LogServerCallback());
    }

    /**
     * 事件结束
     *
     * @param event_key: eg: login  ,switchLogin,pay
     * @param isSuccess  结束时的状态
     * @param desc       eg:java exception ,user reset devices
     */
    public void endEvent(String event_key, boolean isSuccess, String desc, BaseServerCallback callback) {

        Log.d("eventName", "eventName:" + event_key);
        Event event = eventMap.remove(event_key);
        if (event == null) {
            event = new Event();
        }
        event.setStatus(isSuccess ? "2" : "1");//成功为2，失败为1
        event.setContext((TextUtils.isEmpty(event.getContext()) ? "" : event.getContext() + "|") + desc);

        // Same as the other overload, but the result goes to the caller's callback instead of a
        // LogServerCallback.
        NetworkApi.getInstance().event(event).enqueue(callback);
    }


}
