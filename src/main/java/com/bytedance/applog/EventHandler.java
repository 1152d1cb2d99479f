/*
 * Listener with callbacks for tracked events, user actions, session start or end, custom events
 * and page resume or pause. It is added through AppLog.addEventHandler and removed through
 * removeEventHandler, and onCustomEvent may throw JSONException.
 */
package com.bytedance.applog;

import org.json.JSONException;
import org.json.JSONObject;

public interface EventHandler {
    void onTrackEvent(String category, String tag, String label);

    void onUserAction(String event, String type);

    void onSessionChange(boolean start, JSONObject data);

    void onCustomEvent(boolean onEvent, String type, String eventName, String label,
                       String action, String name, String params) throws JSONException;

    void onPageEvent(boolean onResume, JSONObject data);
}
