/*
 * Holds rich presence as string key-value pairs and converts every JSON value to its string form
 * when built. parseList builds one instance per array element, and mergeFrom overlays another
 * instance's pairs.
 */
package com.tapsdk.friends.model;

import com.tds.common.net.json.JsonUtil;
import com.tapsdk.friends.support.FriendsLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RichPresence extends HashMap<String, String> {

    /**
     * Each value is stored as its toString result, so numbers and booleans become text; for
     * example, 3 becomes "3". A null map gives an empty one.
     */
    private Map<String, String> convert(Map<String, Object> attributes) {
        Map<String, String> map = new HashMap<String, String>();
        if (attributes != null) {
            for (String key : attributes.keySet()) {
                map.put(key, attributes.get(key).toString());
            }
        }
        return map;
    }

    /**
     * Unlike PresenceInfo.parseList, failing elements are logged and skipped, so the result can be
     * shorter than the input. A null array returns null.
     */
    public static List<RichPresence> parseList(JSONArray array) {
        if (array == null) return null;
        List<RichPresence> richPresenceList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject jsonObject = array.getJSONObject(i);
                richPresenceList.add(new RichPresence(jsonObject));
            } catch (JSONException e) {
                FriendsLog.logError("parse rich array fail = " + array);
            }
        }
        return richPresenceList;
    }

    /**
     * putAll overwrites matching keys with the incoming values and keeps keys found only here;
     * null is ignored.
     */
    public void mergeFrom(RichPresence richPresence) {
        if (richPresence != null){
            this.putAll(richPresence);
        }
    }

    private RichPresence() {
    }

    public RichPresence(JSONObject richPresence) {
        Map<String, String> richPresenceMap = new HashMap<>();
        try {
            //anyJSON not only string
            richPresenceMap = convert(JsonUtil.toMap(richPresence));
        } catch (JSONException e) {
            // On a conversion failure the map stays empty, so the object holds no pairs instead of
            // throwing.
            e.printStackTrace();
        }
        this.putAll(richPresenceMap);

    }


}
