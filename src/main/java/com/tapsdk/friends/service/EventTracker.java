/*
 * Sends a named analytics event to the track-event endpoint as a JSON body holding the event name
 * and a key/value object, then logs success or failure at debug level. The key/value object starts
 * with the current user's id when someone is signed in, followed by each caller param. getInstance
 * hands out one shared instance, and an empty or null event name returns without sending anything.
 */
package com.tapsdk.friends.service;

import android.text.TextUtils;

import com.tapsdk.bootstrap.account.TDSUser;
import com.tapsdk.friends.constant.ApiEndpoint;
import com.tapsdk.friends.request.ApiRequest;
import com.tapsdk.friends.support.FriendsLog;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

public class EventTracker {

    public static EventTracker getInstance() {
        return EventTracker.InstanceHolder.INSTANCE.instance;
    }

    public void trackEvent(String event, Map<String, String> params) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        JSONObject object = new JSONObject();
        final JSONObject kv = new JSONObject();
        try {
            // userId is written before the caller params, so a param that is also named userId
            // replaces it.
            if (TDSUser.getCurrentUser() != null) {
                kv.put("userId", TDSUser.getCurrentUser().getObjectId());
            }

            if (params != null && params.keySet().size() > 0) {
                Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
                while (it.hasNext()) {
                    final Map.Entry<String, String> entry = it.next();
                    kv.put(entry.getKey(), entry.getValue());
                }
            }

            object.put("event", event);
            object.put("kv", kv);
        } catch (Exception e) {
            FriendsLog.logDebug("trackEvent params error : " + e.getMessage());
        }

        // kv is final so that both listener callbacks can include the values that were sent in
        // their log lines.
        new ApiRequest(ApiEndpoint.TRACK_EVENT.path, object, new ApiRequest.ResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                FriendsLog.logDebug("trackEvent params :" + kv.toString() + " success");
            }
        }, new ApiRequest.ErrorListener() {
            @Override
            public void onError(int code, String message) {
                FriendsLog.logDebug("trackEvent params :" + kv.toString() + " fail reason = " + message);
            }
        }).send();
    }

    /**
     * Enum holder: the JVM creates INSTANCE, and with it the single tracker, once on first access.
     */
    enum InstanceHolder {
        INSTANCE;

        EventTracker instance = new EventTracker();

        InstanceHolder() {
        }
    }

}
