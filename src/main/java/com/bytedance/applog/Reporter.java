/*
 * Sink that accepts report data either as JSON or as a plain string.
 */
package com.bytedance.applog;

import org.json.JSONObject;

public interface Reporter {
    void reportJson(JSONObject data);

    void reportString(String data);
}
