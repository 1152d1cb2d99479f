/*
 * Declares the friend, follow, block and invitation-link calls reachable over the bridge as the
 * service TDSFriendsService. Each @BridgeMethod string names a call, and each @BridgeParam string
 * names the argument key bound to that parameter. A BridgeCallback parameter, where present, is
 * how a result goes back to the caller. Friend lists page with from and limit integers, while
 * follow lists page with a pageSize, a cursor string and a sortCondition string.
 */
package com.tapsdk.friends.bridge;

import android.app.Activity;

import com.tds.common.bridge.BridgeCallback;
import com.tds.common.bridge.IBridgeService;
import com.tds.common.bridge.annotation.BridgeMethod;
import com.tds.common.bridge.annotation.BridgeParam;
import com.tds.common.bridge.annotation.BridgeService;

/**
 * Callers address this service by this string, so changing it or any method or key string breaks
 * existing callers.
 */
@BridgeService("TDSFriendsService")
public interface FriendsBridgeService extends IBridgeService {

    /**
     * The Activity has no bridge key, so it is not one of the named call arguments, and with no
     * callback this call returns nothing to the caller.
     */
    @BridgeMethod("friendsToast")
    void friendsToast(@BridgeParam("toast") String word, Activity activity);

    /**
     * attrs travels as one string beside the short code; followByObjectId, addFriendByShortCode
     * and addFriendByObjectId use the same pair.
     */
    @BridgeMethod("followByShortCode")
    void followByShortCode(@BridgeParam("shortCode") String shortCode, @BridgeParam("attrs") String attrs, BridgeCallback callback);

    /**
     * Third-party queries add a platform string and an integer cachePolicy to the cursor paging
     * arguments; queryThirdFolloweeList, queryThirdFollowerList and queryThirdPartyBlockList share
     * this exact parameter list.
     */
    @BridgeMethod("queryThirdPartyMutualList")
    void queryThirdPartyMutualList(@BridgeParam("platform") String platform, @BridgeParam("pageSize") int pageSize, @BridgeParam("cursor") String cursor, @BridgeParam("sortCondition") String sortCondition, @BridgeParam("cachePolicy") int cachePolicy, BridgeCallback callback);

    /**
     * Block, unblock, follow and unfollow for TapUser each come in a shortCode form and an
     * objectId form, with only a callback beside the identifier.
     */
    @BridgeMethod("blockTapUserByShortCode")
    void blockTapUserByShortCode(@BridgeParam("shortCode") String shortCode, BridgeCallback callback);

    @BridgeMethod("followTapUserByObjectId")
    void followTapUserByObjectId(@BridgeParam("objectId") String objectId, BridgeCallback callback);

    /**
     * The rich presence arrives as one string under richPresence, while clearRichPresence takes
     * its keys as a String array.
     */
    @BridgeMethod("saveRichPresence")
    void saveRichPresence(@BridgeParam("richPresence") String richPresence, BridgeCallback callback);

    @BridgeMethod("followUnBlockByShortCode")
    void followUnBlockByShortCode(@BridgeParam("shortCode") String shortCode, BridgeCallback callback);

    /**
     * online takes only a callback; offline takes no arguments at all, so it has no way to report
     * a result.
     */
    @BridgeMethod("online")
    void online(BridgeCallback callback);

    @BridgeMethod("followBlockByShortCode")
    void followBlockByShortCode(@BridgeParam("shortCode") String shortCode, BridgeCallback callback);

    @BridgeMethod("followByObjectId")
    void followByObjectId(@BridgeParam("objectId") String objectId, @BridgeParam("attrs") String attrs, BridgeCallback callback);

    /**
     * Registration takes a callback, while removeFriendsStatusChangedListener takes none and so
     * cannot report anything back.
     */
    @BridgeMethod("registerFriendsStatusChangedListener")
    void registerFriendsStatusChangedListener(BridgeCallback callback);

    /**
     * queryFriendByObjectId and queryFriendByShortCode take the other two identifier kinds with
     * this same shape.
     */
    @BridgeMethod("queryFriendsByNickName")
    void queryFriendsByNickName(@BridgeParam("nickName") String nickName, BridgeCallback callback);

    @BridgeMethod("offline")
    void offline();

    /**
     * Request calls key the request by requestObjectId even though the Java parameter here is
     * named objectId; deleteFriendsRequest does the same.
     */
    @BridgeMethod("declineFriendRequest")
    void declineFriendRequest(@BridgeParam("requestObjectId") String objectId, BridgeCallback callback);

    /**
     * The follower, followee, mutual and block lists of the follow calls share this pageSize,
     * cursor and sortCondition shape.
     */
    @BridgeMethod("followQueryFollowerList")
    void followQueryFollowerList(@BridgeParam("pageSize") int pageSize, @BridgeParam("cursor") String cursor, @BridgeParam("sortCondition") String sortCondition, BridgeCallback callback);

    @BridgeMethod("followQueryMutualList")
    void followQueryMutualList(@BridgeParam("pageSize") int pageSize, @BridgeParam("cursor") String cursor, @BridgeParam("sortCondition") String sortCondition, BridgeCallback callback);

    /**
     * The value arrives under the key link, whatever the Java parameter is called, and no callback
     * is taken.
     */
    @BridgeMethod("setShareLink")
    void setShareLink(@BridgeParam("link") String objectId);

    @BridgeMethod("removeFriendsStatusChangedListener")
    void removeFriendsStatusChangedListener();

    /**
     * This block list pages with from and limit, unlike followQueryBlockList and
     * queryThirdPartyBlockList, which use a cursor.
     */
    @BridgeMethod("friendQueryBlockList")
    void friendQueryBlockList(@BridgeParam("from") int from, @BridgeParam("limit") int limit, BridgeCallback callback);

    /**
     * Invitation links come in as a uri string; parseFriendInvitationLink and
     * handlerFollowInvitationLink take the same uri and callback pair.
     */
    @BridgeMethod("handFriendInvitationLink")
    void handFriendInvitationLink(@BridgeParam("uri") String uri, BridgeCallback callback);

    @BridgeMethod("addFriendByShortCode")
    void addFriendByShortCode(@BridgeParam("shortCode") String shortCode, @BridgeParam("attrs") String attrs, BridgeCallback callback);

    @BridgeMethod("blockFriendByObjectId")
    void blockFriendByObjectId(@BridgeParam("objectId") String objectId, BridgeCallback callback);

    @BridgeMethod("followUnBlockByObjectId")
    void followUnBlockByObjectId(@BridgeParam("objectId") String objectId, BridgeCallback callback);

    /**
     * arrayClz tells the bridge the element type of the richPresenceKeys array, here String.
     */
    @BridgeMethod("clearRichPresence")
    void clearRichPresence(@BridgeParam(value = "richPresenceKeys", arrayClz = String.class) String[] keys, BridgeCallback callback);

    @BridgeMethod("checkFriendShip")
    void checkFriendShip(@BridgeParam("objectId") String objectId, BridgeCallback callback);

    @BridgeMethod("followQueryFolloweeList")
    void followQueryFolloweeList(@BridgeParam("pageSize") int pageSize, @BridgeParam("cursor") String cursor, @BridgeParam("sortCondition") String sortCondition, BridgeCallback callback);

    @BridgeMethod("parseFriendInvitationLink")
    void parseFriendInvitationLink(@BridgeParam("uri") String uri, BridgeCallback callback);

    /**
     * requestStatus is an integer passed before the from and limit paging values;
     * queryFriendRequestWithFriendStateList takes the same three integers in the same order.
     */
    @BridgeMethod("queryFriendRequest")
    void queryFriendRequest(@BridgeParam("requestStatus") int requestStatus, @BridgeParam("from") int from, @BridgeParam("limit") int limit, BridgeCallback callback);

    @BridgeMethod("queryFriendByObjectId")
    void queryFriendByObjectId(@BridgeParam("objectId") String objectId, BridgeCallback callback);

    @BridgeMethod("addFriendByObjectId")
    void addFriendByObjectId(@BridgeParam("objectId") String objectId, @BridgeParam("attrs") String attrs, BridgeCallback callback);

    @BridgeMethod("queryThirdFolloweeList")
    void queryThirdFolloweeList(@BridgeParam("platform") String platform, @BridgeParam("pageSize") int pageSize, @BridgeParam("cursor") String cursor, @BridgeParam("sortCondition") String sortCondition, @BridgeParam("cachePolicy") int cachePolicy, BridgeCallback callback);

    @BridgeMethod("unBlockTapUserByObjectId")
    void unBlockTapUserByObjectId(@BridgeParam("objectId") String objectId, BridgeCallback callback);

    @BridgeMethod("blockTapUserByObjectId")
    void blockTapUserByObjectId(@BridgeParam("objectId") String objectId, BridgeCallback callback);

    @BridgeMethod("queryFriendsList")
    void queryFriendsList(@BridgeParam("from") int from, @BridgeParam("limit") int limit, BridgeCallback callback);

    @BridgeMethod("queryFriendByShortCode")
    void queryFriendByShortCode(@BridgeParam("shortCode") String shortCode, BridgeCallback callback);

    @BridgeMethod("unFollowByObjectId")
    void unFollowByObjectId(@BridgeParam("objectId") String objectId, BridgeCallback callback);

    @BridgeMethod("unblockFriendByObjectId")
    void unblockFriendByObjectId(@BridgeParam("objectId") String objectId, BridgeCallback callback);

    @BridgeMethod("unfollowTapUserByShortCode")
    void unfollowTapUserByShortCode(@BridgeParam("shortCode") String shortCode, BridgeCallback callback);

    @BridgeMethod("queryThirdFollowerList")
    void queryThirdFollowerList(@BridgeParam("platform") String platform, @BridgeParam("pageSize") int pageSize, @BridgeParam("cursor") String cursor, @BridgeParam("sortCondition") String sortCondition, @BridgeParam("cachePolicy") int cachePolicy, BridgeCallback callback);

    @BridgeMethod("queryThirdPartyBlockList")
    void queryThirdPartyBlockList(@BridgeParam("platform") String platform, @BridgeParam("pageSize") int pageSize, @BridgeParam("cursor") String cursor, @BridgeParam("sortCondition") String sortCondition, @BridgeParam("cachePolicy") int cachePolicy, BridgeCallback callback);

    @BridgeMethod("followQueryBlockList")
    void followQueryBlockList(@BridgeParam("pageSize") int pageSize, @BridgeParam("cursor") String cursor, @BridgeParam("sortCondition") String sortCondition, BridgeCallback callback);

    @BridgeMethod("handlerFollowInvitationLink")
    void handlerFollowInvitationLink(@BridgeParam("uri") String uri, BridgeCallback callback);

    @BridgeMethod("followBlockByObjectId")
    void followBlockByObjectId(@BridgeParam("objectId") String objectId, BridgeCallback callback);

    @BridgeMethod("unFollowByShortCode")
    void unFollowByShortCode(@BridgeParam("shortCode") String shortCode, BridgeCallback callback);

    @BridgeMethod("unfollowTapUserByObjectId")
    void unfollowTapUserByObjectId(@BridgeParam("objectId") String objectId, BridgeCallback callback);

    /**
     * deleteFriendByObjectId, blockFriendByObjectId and unblockFriendByObjectId take only an
     * objectId, and no shortCode form of them is declared.
     */
    @BridgeMethod("deleteFriendByObjectId")
    void deleteFriendByObjectId(@BridgeParam("objectId") String objectId, BridgeCallback callback);

    @BridgeMethod("deleteFriendsRequest")
    void deleteFriendsRequest(@BridgeParam("requestObjectId") String objectId, BridgeCallback callback);

    @BridgeMethod("followTapUserByShortCode")
    void followTapUserByShortCode(@BridgeParam("shortCode") String shortCode, BridgeCallback callback);

    @BridgeMethod("queryFriendRequestWithFriendStateList")
    void queryFriendRequestWithFriendStateList(@BridgeParam("requestStatus") int requestStatus, @BridgeParam("from") int from, @BridgeParam("limit") int limit, BridgeCallback callback);

    @BridgeMethod("unBlockTapUserByShortCode")
    void unBlockTapUserByShortCode(@BridgeParam("shortCode") String shortCode, BridgeCallback callback);

    /**
     * acceptFriendRequest is the only requestObjectId call that also carries attrs.
     */
    @BridgeMethod("acceptFriendRequest")
    void acceptFriendRequest(@BridgeParam("requestObjectId") String requestObjectId, @BridgeParam("attrs") String attrs, BridgeCallback callback);

    /**
     * Both the role name and the extra queries arrive as strings; queries is a single string, not
     * a map.
     */
    @BridgeMethod("generateFriendInvitationLink")
    void generateFriendInvitationLink(@BridgeParam("roleName") String roleName, @BridgeParam("queries") String queries, BridgeCallback callback);
}
