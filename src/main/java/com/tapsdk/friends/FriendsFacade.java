/*
 * Static public entry points for the friends feature. parseInviteLink decodes a shared link
 * through FriendsBase and, when that yields link info, records an event with the link's identity.
 * Invite-link generation also goes through FriendsBase. Every other method passes its arguments
 * unchanged to the FriendManager singleton, so validation and errors come from there.
 */
package com.tapsdk.friends;

import cn.leancloud.LCFriendshipRequest;

import com.tapsdk.friends.constant.FriendConstants;
import com.tapsdk.friends.model.FriendInfo;
import com.tapsdk.friends.model.FriendLinkInfo;
import com.tapsdk.friends.model.FriendPage;
import com.tapsdk.friends.model.ThirdPartyFriendQuery;
import com.tapsdk.friends.model.FriendshipRequest;

import java.util.Map;

public class FriendsFacade extends FriendsBase {

    public static FriendLinkInfo parseInviteLink(String shareSession) {
        FriendLinkInfo linkInfo = FriendsBase.parseInviteLink(shareSession);
        // A null result means the link was not parsed, and then no event is recorded. The raw
        // session string, the parsed identity and the send-friend-request type are passed to
        // recordEvent.
        if (linkInfo != null) {
            FriendsBase.recordEvent(shareSession, linkInfo.getIdentity(), FriendConstants.EventName.TYPE_SEND_FRIEND_REQUEST);
        }
        return linkInfo;
    }

    public static void generateInviteLink(final ResultCallback<String> callback) {
        FriendsBase.generateInviteLink(callback);
    }

    /**
     * roleName and params go to FriendsBase as given; the one-argument overload leaves them out.
     */
    public static void generateInviteLink(String roleName, Map<String, Object> params, final ResultCallback<String> callback) {
        FriendsBase.generateInviteLink(roleName, params, callback);
    }

    public static void addFriend(String objectId, final ResultCallback<Void> callback) {
        FriendManager.getInstance().addFriend(objectId, callback);

    }

    public static void sendFriendRequest(String objectId, Map<String, Object> metaData, final ResultCallback<Void> callback) {
        FriendManager.getInstance().sendFriendRequest(objectId, metaData, callback);
    }

    public static void addFriendByCode(String inviteCode, Map<String, Object> metaData, final ResultCallback<Void> callback) {
        FriendManager.getInstance().addFriendByCode(inviteCode, metaData, callback);
    }

    public static void acceptFriendRequest(LCFriendshipRequest request, final ResultCallback<Void> callback) {
        // Same as the three-argument overload with null cloud parameters.
        FriendManager.getInstance().handleFriendRequest(FriendConstants.RequestAction.ACCEPT, request, null, callback);
    }

    public static void acceptFriendRequest(LCFriendshipRequest request, Map<String, Object> cloudParams, final ResultCallback<Void> callback) {
        FriendManager.getInstance().handleFriendRequest(FriendConstants.RequestAction.ACCEPT, request, cloudParams, callback);
    }

    public static void declineFriendRequest(LCFriendshipRequest request, final ResultCallback<Void> callback) {
        // Declining passes no cloud parameters; only accept offers that overload.
        FriendManager.getInstance().handleFriendRequest(FriendConstants.RequestAction.DECLINE, request, null, callback);
    }

    public static void deleteFriendRequest(LCFriendshipRequest request, final ResultCallback<Boolean> callback) {
        // Delete takes a Boolean callback, unlike accept and decline, which take Void.
        FriendManager.getInstance().handleFriendRequest(FriendConstants.RequestAction.DELETE, request, null, callback);
    }

    public static void unfollow(String followee, final ResultCallback<Void> callback) {
        FriendManager.getInstance().unfollow(followee, callback);
    }

    public static void addFriendByShareLink(String actionKey, ResultCallback<Void> callback) {
        // The share-link action key goes to the manager unchanged; no check is made here.
        FriendManager.getInstance().addFriendByShareLink(actionKey, callback);
    }

    public static void blockFriend(String userId, final ResultCallback<Void> callback) {
        FriendManager.getInstance().blockFriend(userId, callback);
    }

    public static void unblockFriend(String userId, final ResultCallback<Void> callback) {
        FriendManager.getInstance().unblockFriend(userId, callback);
    }

    public static void isFriend(String friendId, final ResultCallback<Boolean> callback) {
        FriendManager.getInstance().isFriend(friendId, callback);
    }

    /**
     * skip and limit are not checked here; their limits are set by FriendManager.
     */
    public static void getBlockedUsers(int skip, int limit, ListCallback<FriendInfo> callback) {
        FriendManager.getInstance().getBlockedUsers(skip, limit, callback);
    }

    public static void getFriendList(int skip, int limit, ListCallback<FriendInfo> callback) {
        FriendManager.getInstance().getFriendList(skip, limit, callback);
    }

    public static void getFriendRequests(int status, int skip, int limit, final ListCallback<LCFriendshipRequest> callback) {
        // status goes through as a raw int; FriendManager decides which values it accepts.
        FriendManager.getInstance().getFriendRequests(status, skip, limit, callback);
    }

    public static void getFriendRequestsWithUsers(int status, int skip, int limit, final ListCallback<FriendshipRequest> callback) {
        // Same paging and status as getFriendRequests, but the list holds FriendshipRequest
        // elements instead of LCFriendshipRequest.
        FriendManager.getInstance().getFriendRequestsWithUsers(status, skip, limit, callback);
    }

    public static void queryThirdPartyMutualList(ThirdPartyFriendQuery query, String cursor, final ResultCallback<FriendPage> callback) {
        // Paged by cursor instead of skip and limit; the cursor is forwarded as given.
        FriendManager.getInstance().queryThirdPartyMutualList(query, cursor, callback);
    }
}
