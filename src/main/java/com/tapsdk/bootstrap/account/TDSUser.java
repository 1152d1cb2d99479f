/*
 * Extends the cloud SDK's user class with a typed current-user lookup, a JSON export of the user's
 * fields and friend helpers built on the SDK's query and request classes; currentUser is a plain
 * alias of getCurrentUser.
 */
package com.tapsdk.bootstrap.account;

import cn.leancloud.LCFriendship;
import cn.leancloud.LCFriendshipRequest;
import cn.leancloud.LCQuery;
import cn.leancloud.LCUser;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/**
 * The game's user: the signed-in user of the cloud storage SDK (cn.leancloud), with the friend calls the friends module makes on it.
 */
public class TDSUser extends LCUser {

    /** Null when nobody is signed in. */
    public static TDSUser getCurrentUser() {
        return cast(LCUser.getCurrentUser(), TDSUser.class);
    }

    public static TDSUser currentUser() {
        return getCurrentUser();
    }

    /** The user's id and fields as a JSON object's text, without the session token. */
    public String toJSONInfo() {
        // The server data goes into a new map first, so removing the session token does not touch
        // the user object's own fields.
        Map<String, Object> info = new HashMap<>(getServerData());
        info.remove("sessionToken");
        info.put("objectId", getObjectId());
        return new JSONObject(info).toString();
    }

    /** This user's friendships. */
    public LCQuery<LCFriendship> friendshipQuery() {
        return getQuery(LCFriendship.class).whereEqualTo("user", this);
    }

    /** Emits false when there was no such request. */
    public Observable<Boolean> deleteFriendshipRequest(LCFriendshipRequest request) {
        // Hands back the request's own delete observable; this user plays no part in it.
        return request.deleteInBackground();
    }
}
