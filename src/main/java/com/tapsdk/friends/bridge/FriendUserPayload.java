/*
 * Flattens a FriendInfo into an online flag, the user's profile as a map and the rich presence as
 * a JSON string.
 */
package com.tapsdk.friends.bridge;

import cn.leancloud.gson.GsonWrapper;
import cn.leancloud.json.JSON;

import com.google.gson.reflect.TypeToken;
import com.tapsdk.friends.model.FriendInfo;

import java.util.Map;

class FriendUserPayload {
    public boolean online;
    public Map<String, Object> profile;
    public String extra;

    public FriendUserPayload(FriendInfo friendInfo) {
        this.online = friendInfo.isOnline();
        // The user's JSON info is parsed back into a generic map so that it nests as an object
        // rather than as a string.
        profile = GsonWrapper.getGsonInstance()
                .fromJson(friendInfo.getUser().toJSONInfo(), new TypeToken<Map<String, Object>>() {
                }.getType());
        this.extra = FriendJsonMapper.toJson(friendInfo.getRichPresence());
    }

    public String toJsonString() {
        return JSON.toJSONString(this);
    }
}
