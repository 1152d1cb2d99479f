/*
 * Describes a friend from a third-party platform: that platform's id, name and avatar, plus the
 * FriendInfo of the linked user when the response includes one. parse builds it from a single
 * server JSON entry.
 */
package com.tapsdk.friends.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyFriend {
    private final String userId;
    private final String userName;
    private final String userAvatar;
    private final FriendInfo friendInfo;

    public ThirdPartyFriend(String userId, String userName, String userAvatar, FriendInfo tdsFriendInfo) {
        this.userId = userId;
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.friendInfo = tdsFriendInfo;
    }

    /**
     * 解析三方好友的 json 对象
     *
     * @param jsonObject 待解析的json
     * @return 解析后的三方好友信息
     */
    public static ThirdPartyFriend parse(JSONObject jsonObject) {
        // Null input yields null. So does a missing "thirdPartyId", "nickname" or "avatar", since
        // getString throws and the catch returns null.
        if (jsonObject == null) return null;

        try {
            String userId = jsonObject.getString("thirdPartyId");
            String userName = jsonObject.getString("nickname");
            String userAvatar = jsonObject.getString("avatar");
            // Reads the same object, so friendInfo is null when "tdsUser" or "richPresence" is
            // absent, without failing the whole entry.
            FriendInfo friendInfo = FriendInfo.parse(jsonObject);
            return new ThirdPartyFriend(userId, userName, userAvatar, friendInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public FriendInfo getFriendInfo() {
        return friendInfo;
    }


    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public String toString() {
        return "ThirdPartyFriend{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", userAvatar='" + userAvatar + '\'' +
                ", tdsFriendInfo=" + friendInfo +
                '}';
    }
}
