/*
 * Callback receiving a JSON object; AppLog exposes a getter and setter for it.
 */
package com.bytedance.applog;

import org.json.JSONObject;

public interface DataHandler {
    void onData(JSONObject data);
}
