package com.tapsdk.friends;

import com.tapsdk.bootstrap.account.TDSUser;
import com.tapsdk.friends.constant.FriendConstants;
import com.tapsdk.friends.model.FriendLinkInfo;
import com.tapsdk.friends.model.FriendListResult;
import com.tapsdk.friends.model.FriendPage;
import com.tapsdk.friends.model.FriendQuery;
import com.tapsdk.friends.model.ThirdPartyFriendQuery;
import com.tapsdk.friends.model.HandleResult;

import java.util.Map;

/**
 * TapSDK 第三方账号与社交管理
 *
 */
public class Friends extends FriendsBase {



    /**
     * 关注用户
     *
     * @param userId    用户 TapTap ID
     * @param handler 请求回调
     */
    public static void followUser(String userId, final ResultCallback<HandleResult> handler) {

        // Resolves userId through FriendsClient.fetchFriend first, then follows the resolved
        // object id with no track info. A lookup failure reaches the handler without any follow
        // request.
        FriendsImpl.getInstance().followByNameWithParams(userId, null, handler);

    }

    /**
     * 关注用户，并附带事件参数
     *
     * @param userId    用户 TapTap ID
     * @param trackInfo  事件参数
     * @param handler 请求回调
     */
    public static void followUserTracked(String userId, Map<String, Object> trackInfo, final ResultCallback<HandleResult> handler) {

        // trackInfo is passed unchanged down to FriendshipService.followUser. Null is accepted, as
        // followUser shows.
        FriendsImpl.getInstance().followByNameWithParams(userId, trackInfo, handler);

    }

    /**
     * 发起关注用户请求
     *
     * @param user 被关注用户
     * @param handler  请求回调
     */
    public static void followByUser(final TDSUser user, final ResultCallback<Void> handler) {

        // FriendsImpl validates the user before reading getObjectId(). If validation fails, no
        // service call is made.
        FriendsImpl.getInstance().addFollowerUser(user, handler);

    }

    /**
     * @param userId 用户 Id
     * @param handler  请求回调
     */
    public static void unfollowUserById(final String userId, final ResultCallback<Void> handler) {

        // Routed to FriendsImpl.unblockUserById. After validateId passes, that method calls
        // FriendRelationService.unfollowUser with this id.
        FriendsImpl.getInstance().unblockUserById(userId, handler);

    }

    /**
     * @param userId 用户 Id
     * @param handler  请求回调
     */
    public static void removeFollowerById(final String userId, final ResultCallback<Void> handler) {

        // Routed to FriendsImpl.addFollowerByName. It resolves the value with fetchFriend and then
        // continues as addFollowerById with the resolved object id.
        FriendsImpl.getInstance().addFollowerByName(userId, handler);

    }

    /**
     * 根据邀请链接标识关注用户，无法解析时回调错误
     *
     * @param uId 邀请链接标识
     * @param handler   回调对象
     */
    public static void fetchFollowEntry(String uId, ResultCallback<HandleResult> handler) {

        // If the link cannot be parsed or has no identity, the handler gets
        // FriendError.invalidStringParam(uId). Otherwise the share link is recorded before the
        // follow, so the follow is reported with source "ShareLink".
        FriendsImpl.getInstance().followByCachedId(uId, handler);

    }

    /**
     * 获取关注列表
     *
     * @param query  查询条件
     * @param cursor 分页游标
     * @param handler  请求回调
     */
    public static void queryFollowing(FriendQuery query , String cursor, final ResultCallback<FriendListResult> handler) {

        FriendsImpl.getInstance().queryRelations(query, cursor, handler);

    }

    /**
     * 获取被关注列表
     *
     * @param query  查询条件
     * @param cursor 分页游标
     * @param handler  请求回调
     */
    public static void queryFollowers(FriendQuery query , String cursor, final ResultCallback<FriendListResult> handler) {

        FriendsImpl.getInstance().queryFollowers(query, cursor, handler);

    }

    /**
     * 获取黑名单
     *
     * @param query  查询条件
     * @param cursor 分页游标
     * @param handler  请求回调
     */
    public static void queryBlocked(FriendQuery query, String cursor, final ResultCallback<FriendListResult> handler) {

        // Routed to FriendsImpl.queryFollowing, which ends in FriendshipService.getFanList.
        FriendsImpl.getInstance().queryFollowing(query, cursor, handler);

    }

    /**
     * 获取推荐的人
     *
     * @param query  查询条件
     * @param cursor 分页游标
     * @param handler  请求回调
     */
    public static void queryRecommended(FriendQuery query, String cursor, final ResultCallback<FriendListResult> handler) {

        // Routed to FriendsImpl.queryBlocked, which ends in FriendshipService.getFriendList.
        FriendsImpl.getInstance().queryBlocked(query, cursor, handler);

    }

    /**
     * 查找好友
     *
     * @param platformQuery  查询条件
     * @param cursor 分页游标
     * @param handler  请求回调
     */
    public static void searchFriends(ThirdPartyFriendQuery platformQuery , String cursor, final ResultCallback<FriendPage> handler) {

        FriendsImpl.getInstance().searchFriends(platformQuery, cursor, handler);

    }

    /**
     * 所有好友
     *
     * @param platformQuery  查询条件
     * @param cursor 分页游标
     * @param handler  请求回调
     */
    public static void fetchFriendsPage(ThirdPartyFriendQuery platformQuery , String cursor, final ResultCallback<FriendPage> handler) {

        FriendsImpl.getInstance().fetchFriendsPage(platformQuery, cursor, handler);

    }

    /**
     * 排行好友
     *
     * @param platformQuery  查询条件
     * @param cursor 分页游标
     * @param handler  请求回调
     */
    public static void fetchRankings(ThirdPartyFriendQuery platformQuery , String cursor, final ResultCallback<FriendPage> handler) {

        FriendsImpl.getInstance().fetchRankings(platformQuery, cursor, handler);

    }

    /**
     * 推荐好友
     *
     * @param platformQuery  查询条件
     * @param cursor 分页游标
     * @param handler  请求回调
     */
    public static void fetchSuggestions(ThirdPartyFriendQuery platformQuery , String cursor, final ResultCallback<FriendPage> handler) {

        FriendsImpl.getInstance().fetchSuggestions(platformQuery, cursor, handler);

    }

    /**
     * 获取关注列表
     *
     * @param tdsUserId 用户 TapTap ID
     * @param handler   请求回调
     */
    public static void fetchFollowersById(String tdsUserId, final ResultCallback<HandleResult> handler) {
        FriendsImpl.getInstance().fetchFollowersById(tdsUserId, handler);
    }

    /**
     * 获取被关注列表
     *
     * @param tdsUserId 用户 TapTap ID
     * @param handler   请求回调
     */
    public static void fetchFollowingById(String tdsUserId, final ResultCallback<HandleResult> handler) {
        // Name-based route: fetchFriend resolves tdsUserId, then fetchFollowersById runs with the
        // resolved object id.
        FriendsImpl.getInstance().fetchFollowersByName(tdsUserId, handler);
    }

    /**
     * @param tdsUser 目标用户
     * @param handler 请求回调
     */
    public static void removeAllFollowers(TDSUser tdsUser, final ResultCallback<Void> handler) {
        FriendsImpl.getInstance().removeAllFollowers(tdsUser, handler);
    }

    /**
     * @param userId 用户 TapTap ID
     * @param handler  请求回调
     */
    public static void removeBlockById(String userId, final ResultCallback<Void> handler) {

        FriendsImpl.getInstance().removeFollowersById(userId, handler);

    }

    /**
     * @param userId 用户 TapTap ID
     * @param handler  请求回调
     */
    public static void removeBlock(String userId, final ResultCallback<Void> handler) {

        FriendsImpl.getInstance().removeFollowersByName(userId, handler);

    }

    /**
     * 获取关系详情
     *
     * @param tdsUserId 用户 TapTap ID
     * @param handler   请求回调
     */
    public static void fetchFriendDetail(String tdsUserId, final ResultCallback<HandleResult> handler) {
        // Ends in FriendshipService.unfollowUser once validate(tdsUserId) passes.
        FriendsImpl.getInstance().fetchBlockedById(tdsUserId, handler);
    }

    /**
     * 获取关系记录
     *
     * @param userId 用户 TapTap ID
     * @param handler  请求回调
     */
    public static void fetchFriendRecord(String userId, final ResultCallback<HandleResult> handler) {

        FriendsImpl.getInstance().fetchBlockedByName(userId, handler);

    }

    /**
     * @param user 目标用户
     * @param handler  回调对象
     */
    public static void blockUserByUser(TDSUser user, final ResultCallback<Void> handler) {
        FriendsImpl.getInstance().blockUser(user, handler);
    }

    /**
     * @param userId 用户 TapTap ID
     * @param handler  请求回调
     */
    public static void blockUserById(String userId, final ResultCallback<Void> handler) {

        // Ends in FriendRelationService.blockUser once validateId passes.
        FriendsImpl.getInstance().removeFollowingById(userId, handler);

    }

    /**
     * @param userId 用户 TapTap ID
     * @param handler  请求回调
     */
    public static void unblockUser(String userId, final ResultCallback<Void> handler) {

        // Name-based route: the value is resolved with fetchFriend, then unblockUserById runs on
        // the resolved object id.
        FriendsImpl.getInstance().blockUserByName(userId, handler);

    }

    /**
     * 对接第三方：请求 AccessToken
     *
     * @param handler 请求回调
     */
    public static void requestAccessToken(final ResultCallback<String> handler) {
        FriendsBase.requestAccessToken(handler);
    }

    /**
     * 对接第三方：请求 AccessToken (Query 参数版)
     *
     * @param accessType access_token 类型
     * @param queryParams 请求参数
     * @param handler 请求回调
     */
    public static void requestTokenWithParams(String accessType, Map<String, Object> queryParams,
                                              final ResultCallback<String> handler){
        FriendsBase.requestTokenWithParams(accessType, queryParams, handler);
    }

    /**
     * 获取缓存好友信息
     *
     * @param uuid       uuid
     * @return FriendLinkInfo 缓存的好友信息
     */
    public static FriendLinkInfo getCachedFriend(String uuid) {
        // This call is qualified with FriendsBase because this static method hides the one in
        // FriendsBase. An unqualified call here would call itself forever.
        FriendLinkInfo linkInfo = FriendsBase.getCachedFriend(uuid);
        //记录分享链接事件
        if (linkInfo != null) {
            recordEvent(uuid, linkInfo.getIdentity(), FriendConstants.EventName.TYPE_FOLLOW);
        }
        return linkInfo;
    }

    /**
     * 创建用户间的关系，根据 TapTap ID 关注用户
     *
     * @param userId 用户 TapTap ID
     * @param handler  请求回调
     */
    public static void followUserRelation(String userId, final ResultCallback<HandleResult> handler) {

        FriendsImpl.getInstance().addFollowingById(userId, handler);
    }

    /**
     * 创建用户间的关系，根据 TapTap ID 关注用户
     *
     * @param userId 用户 TapTap ID
     * @param handler  请求回调
     */
    public static void followUserRelationById(String userId, final ResultCallback<HandleResult> handler) {

        FriendsImpl.getInstance().addFollowingByName(userId, handler);
    }

    /**
     * 关注对方
     *
     * @param user 被关注用户
     * @param handler  请求回调
     */
    public static void followUserObject(final TDSUser user, final ResultCallback<Void> handler) {

        // Ends in FriendRelationService.blockUser with the validated user's object id.
        FriendsImpl.getInstance().removeFollowingUser(user, handler);
    }

    /**
     * 关注对方，通过 ID 关注对方
     *
     * @param userId 用户 TapTap ID
     * @param handler  请求回调
     */
    public static void followUserRecord(String userId, final ResultCallback<Void> handler) {

        // Ends in FriendRelationService.followUser once validateId passes.
        FriendsImpl.getInstance().addFollowerById(userId, handler);

    }

    /**
     * @param userId 用户 TapTap ID
     * @param handler  请求回调
     */
    public static void unfollowUserRecord(String userId, final ResultCallback<Void> handler) {

        FriendsImpl.getInstance().removeFollowingByName(userId, handler);
    }

    /**
     * 根据用户 TapTap ID，提交关注用户请求
     *
     * @param userId User Id
     * @param handler Callback
     */
    public static void followUserById(String userId, final ResultCallback<HandleResult> handler) {
        // Same as followUserWithParams with null track info.
        followUserWithParams(userId, null, handler);
    }

    /**
     * 发起一个关注请求到一个确定的用户，wrapper 方法
     *
     * @param userId     TDSUser ID
     * @param trackInfo  事件参数
     * @param handler    回调对象
     */
    public static void followUserWithParams(String userId, Map<String, Object> trackInfo, final ResultCallback<HandleResult> handler) {
        // The follow is reported as "ShareLink" when a link key is stored for userId, and as
        // "Game" otherwise.
        FriendsImpl.getInstance().followWithParams(userId, trackInfo, handler);
    }


}
