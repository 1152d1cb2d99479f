/*
 * Turns friend request data into plain maps and JSON text. toFriendshipMap nests the map built by
 * toFriendRequestMap under "request" and adds a FriendUserPayload under "user". toJson then
 * serializes such objects with Gson and passes strings through unchanged.
 */
package com.tapsdk.friends.bridge;

import cn.leancloud.LCFriendshipRequest;
import cn.leancloud.LCUser;

import com.google.gson.GsonBuilder;
import com.tapsdk.bootstrap.account.TDSUser;
import com.tapsdk.friends.model.FriendshipRequest;

import java.util.HashMap;
import java.util.Map;

public class FriendJsonMapper {


    /**
     * The "user" and "friendInfo" keys appear only when the request has a source user or a friend;
     * each is cast to TDSUser to get its JSON info.
     */
    public static Map toFriendRequestMap(LCFriendshipRequest request) {
        Map resultMap = new HashMap();
        resultMap.put("objectId", request.getObjectId());
        resultMap.put("status", request.get("status"));
        if (request.getSourceUser() != null) {
            resultMap.put("user", LCUser.cast(request.getSourceUser(), TDSUser.class).toJSONInfo());
        }
        if (request.getFriend() != null) {
            resultMap.put("friendInfo", LCUser.cast(request.getFriend(), TDSUser.class).toJSONInfo());
        }
        return resultMap;
    }


    public static Map toFriendshipMap(FriendshipRequest friendshipRequest) {
        Map requestMap = new HashMap<String, Object>();
        // getRequest must not be null, because toFriendRequestMap reads it without a check.
        Map friendRequest = toFriendRequestMap(friendshipRequest.getRequest());
        requestMap.put("request", friendRequest);
        if (friendshipRequest.getFriendInfo() != null) {
            requestMap.put("user", new FriendUserPayload(friendshipRequest.getFriendInfo()));
        }
        return requestMap;
    }

    /**
     * Returns an empty string instead of throwing if Gson fails; with HTML escaping off,
     * characters such as < and = stay literal.
     */
    public static String toJson(Object object) {
        try {
            if (object instanceof String) {
                return (String) object;
            }
            return new GsonBuilder().disableHtmlEscaping().create().toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
