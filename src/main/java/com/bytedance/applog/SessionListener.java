/*
 * Receives session data, a session-end notice and a duration; it is registered with
 * addSessionListener.
 */
package com.bytedance.applog;

import org.json.JSONObject;

public interface SessionListener {
    void onSessionData(JSONObject data);

    void onSessionEnd();

    void onDuration(long duration);
}
