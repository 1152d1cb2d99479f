/*
 * Holds one friend's user object together with their rich presence and online state. It is built
 * either directly or by parse from a server JSON entry. parse copies the nested user fields into a
 * new TDSUser, then wraps the entry's presence in a PresenceInfo, which the constructor unpacks
 * into the two fields. updatePresence later replaces both presence fields in place.
 */
package com.tapsdk.friends.model;

import android.text.TextUtils;

import com.tapsdk.bootstrap.account.TDSUser;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取好友的列表返回的结果类
 */
public class FriendInfo {
    private TDSUser user;
    private RichPresence richPresence;
    private boolean online;


    /**
     * A null presenceInfo leaves richPresence null and online false.
     */
    public FriendInfo(TDSUser user, PresenceInfo presenceInfo) {
        this.user = user;
        if (presenceInfo != null) {
            this.richPresence = presenceInfo.getRichPresence();
            this.online = presenceInfo.isOnline();
        }
    }

    public FriendInfo(TDSUser user) {
        this(user, null);
    }

    /**
     * Returns null in several cases: the object is null, it has no "tdsUser" object, the user's
     * objectId is empty, or "richPresence" is absent or not an object. In the last case
     * getJSONObject throws, and the catch leaves friendInfo null.
     */
    public static FriendInfo parse(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        FriendInfo friendInfo = null;
        try {
            JSONObject userJson = jsonObject.optJSONObject("tdsUser");
            if (userJson != null && !TextUtils.isEmpty(userJson.optString("objectId"))) {
                TDSUser user = new TDSUser();
                user.setObjectId(userJson.getString("objectId"));

                Iterator<String> keys = userJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Skips objectId, which is already set on the user, and JSON null values,
                    // because JSONObject.NULL equals a Java null. Every other key is copied as it
                    // is into the server data.
                    if (key.equals("objectId") || userJson.get(key).equals(null))
                        continue;

                    user.getServerData().put(key, userJson.opt(key));
                }

                // optBoolean yields false when "online" is missing.
                boolean online = jsonObject.optBoolean("online");
                JSONObject richPresenceJo = jsonObject.getJSONObject("richPresence");
                PresenceInfo presenceInfo = new PresenceInfo(richPresenceJo, online);
                friendInfo = new FriendInfo(user, presenceInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return friendInfo;
    }

    public RichPresence getRichPresence() {
        return richPresence;
    }

    public TDSUser getUser() {
        return user;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    /**
     * A null argument is ignored, so the current presence is kept rather than cleared.
     */
    public void updatePresence(PresenceInfo presenceInfo) {
        if (presenceInfo != null) {
            this.richPresence = presenceInfo.getRichPresence();
            this.online = presenceInfo.isOnline();
        }
    }

    @Override
    public String toString() {
        return "TDSFriendInfo{" +
                "user=" + user +
                ", richPresence=" + richPresence +
                ", online=" + online +
                '}';
    }
}
