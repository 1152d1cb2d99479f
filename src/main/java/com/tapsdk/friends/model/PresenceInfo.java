/*
 * Pairs a user's online flag with their rich presence values, converting the raw JSON into a
 * RichPresence at construction. parseList turns a server array into one PresenceInfo per element.
 */
package com.tapsdk.friends.model;

import com.tapsdk.friends.support.FriendsLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PresenceInfo {
    private boolean online = false;
    private final RichPresence richPresence;

    public PresenceInfo(JSONObject richPresenceJson, boolean isOnline) {
        this.richPresence = new RichPresence(richPresenceJson);
        this.online = isOnline;
    }

    /**
     * Returns null for a null array. A failing element adds null instead of being skipped, so
     * index i of the result always matches element i of the input. For example, a three-element
     * array with a bad middle entry yields [info, null, info].
     */
    public static List<PresenceInfo> parseList(JSONArray array) {
        if (array == null) return null;
        List<PresenceInfo> presenceInfoList = new ArrayList<>();
        PresenceInfo presence;
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject jsonObject = array.getJSONObject(i);
                // A missing "online" reads as false, whereas a missing "richPresence" throws and
                // gives a null entry.
                boolean isOnline = jsonObject.optBoolean("online");
                JSONObject richPresenceJo = jsonObject.getJSONObject("richPresence");
                presence = new PresenceInfo(richPresenceJo, isOnline);
            } catch (JSONException e) {
                FriendsLog.logError("parse rich array fail = " + array);
                presence = null;
            }
            presenceInfoList.add(presence);
        }
        return presenceInfoList;
    }

    public RichPresence getRichPresence() {
        return richPresence;
    }

    public boolean isOnline() {
        return online;
    }
}
