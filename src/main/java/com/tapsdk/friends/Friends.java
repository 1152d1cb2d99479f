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
    public static void followByShortCode(String userId, final ResultCallback<HandleResult> handler) {

        // Resolves userId through FriendsClient.fetchFriendByShortCode first, then follows the
        // resolved object id with no track info. A lookup failure reaches the handler without any
        // follow request.
        FriendsImpl.getInstance().followByShortCode(userId, null, handler);

    }

    /**
     * 关注用户，并附带事件参数
     *
     * @param userId    用户 TapTap ID
     * @param trackInfo  事件参数
     * @param handler 请求回调
     */
    public static void followByShortCode(String userId, Map<String, Object> trackInfo, final ResultCallback<HandleResult> handler) {

        // trackInfo is passed unchanged down to FriendshipService.followUser. Null is accepted, as
        // the overload above shows.
        FriendsImpl.getInstance().followByShortCode(userId, trackInfo, handler);

    }

    /**
     * 发起关注用户请求
     *
     * @param user 被关注用户
     * @param handler  请求回调
     */
    public static void followTapUser(final TDSUser user, final ResultCallback<Void> handler) {

        // FriendsImpl validates the user before reading getObjectId(). If validation fails, no
        // service call is made.
        FriendsImpl.getInstance().followTapUser(user, handler);

    }

    /**
     * @param userId 用户 Id
     * @param handler  请求回调
     */
    public static void unfollowTapUserById(final String userId, final ResultCallback<Void> handler) {

        // Routed to FriendsImpl.unfollowTapUserById. After validateId passes, that method calls
        // FriendRelationService.unfollowUser with this id.
        FriendsImpl.getInstance().unfollowTapUserById(userId, handler);

    }

    /**
     * @param userId 用户 Id
     * @param handler  请求回调
     */
    public static void followTapUserByShortCode(final String userId, final ResultCallback<Void> handler) {

        // Routed to FriendsImpl.followTapUserByShortCode. It resolves the value with
        // fetchFriendByShortCode and then continues as followTapUserById with the resolved object id.
        FriendsImpl.getInstance().followTapUserByShortCode(userId, handler);

    }

    /**
     * 根据邀请链接标识关注用户，无法解析时回调错误
     *
     * @param uId 邀请链接标识
     * @param handler   回调对象
     */
    public static void handleFollowInvitationLink(String uId, ResultCallback<HandleResult> handler) {

        // If the link cannot be parsed or has no identity, the handler gets
        // FriendError.invalidStringParam(uId). Otherwise the share link is recorded before the
        // follow, so the follow is reported with source "ShareLink".
        FriendsImpl.getInstance().handleFollowInvitationLink(uId, handler);

    }

    /**
     * 获取黑名单
     *
     * @param query  查询条件
     * @param cursor 分页游标
     * @param handler  请求回调
     */
    public static void queryBlockList(FriendQuery query , String cursor, final ResultCallback<FriendListResult> handler) {

        FriendsImpl.getInstance().queryBlockList(query, cursor, handler);

    }

    /**
     * 获取关注列表
     *
     * @param query  查询条件
     * @param cursor 分页游标
     * @param handler  请求回调
     */
    public static void queryFolloweeList(FriendQuery query , String cursor, final ResultCallback<FriendListResult> handler) {

        FriendsImpl.getInstance().queryFolloweeList(query, cursor, handler);

    }

    /**
     * 获取被关注列表
     *
     * @param query  查询条件
     * @param cursor 分页游标
     * @param handler  请求回调
     */
    public static void queryFollowerList(FriendQuery query, String cursor, final ResultCallback<FriendListResult> handler) {

        // Routed to FriendsImpl.queryFollowerList, which ends in FriendshipService.getFanList.
        FriendsImpl.getInstance().queryFollowerList(query, cursor, handler);

    }

    /**
     * 获取互相关注列表
     *
     * @param query  查询条件
     * @param cursor 分页游标
     * @param handler  请求回调
     */
    public static void queryMutualList(FriendQuery query, String cursor, final ResultCallback<FriendListResult> handler) {

        // Routed to FriendsImpl.queryMutualList, which ends in FriendshipService.getFriendList.
        FriendsImpl.getInstance().queryMutualList(query, cursor, handler);

    }

    /**
     * 第三方黑名单
     *
     * @param platformQuery  查询条件
     * @param cursor 分页游标
     * @param handler  请求回调
     */
    public static void queryThirdPartyBlockList(ThirdPartyFriendQuery platformQuery , String cursor, final ResultCallback<FriendPage> handler) {

        FriendsImpl.getInstance().queryThirdPartyBlockList(platformQuery, cursor, handler);

    }

    /**
     * 第三方关注列表
     *
     * @param platformQuery  查询条件
     * @param cursor 分页游标
     * @param handler  请求回调
     */
    public static void queryThirdPartyFolloweeList(ThirdPartyFriendQuery platformQuery , String cursor, final ResultCallback<FriendPage> handler) {

        FriendsImpl.getInstance().queryThirdPartyFolloweeList(platformQuery, cursor, handler);

    }

    /**
     * 第三方被关注列表
     *
     * @param platformQuery  查询条件
     * @param cursor 分页游标
     * @param handler  请求回调
     */
    public static void queryThirdPartyFollowerList(ThirdPartyFriendQuery platformQuery , String cursor, final ResultCallback<FriendPage> handler) {

        FriendsImpl.getInstance().queryThirdPartyFollowerList(platformQuery, cursor, handler);

    }

    /**
     * 第三方互相关注列表
     *
     * @param platformQuery  查询条件
     * @param cursor 分页游标
     * @param handler  请求回调
     */
    public static void queryThirdPartyMutualList(ThirdPartyFriendQuery platformQuery , String cursor, final ResultCallback<FriendPage> handler) {

        FriendsImpl.getInstance().queryThirdPartyMutualList(platformQuery, cursor, handler);

    }

    /**
     * 根据 ID 解除拉黑
     *
     * @param tdsUserId 用户 TapTap ID
     * @param handler   请求回调
     */
    public static void unblockByObjectId(String tdsUserId, final ResultCallback<HandleResult> handler) {
        FriendsImpl.getInstance().unblockByObjectId(tdsUserId, handler);
    }

    /**
     * 根据短码解除拉黑
     *
     * @param tdsUserId 用户 TapTap ID
     * @param handler   请求回调
     */
    public static void unblockByShortCode(String tdsUserId, final ResultCallback<HandleResult> handler) {
        // Short-code route: fetchFriendByShortCode resolves tdsUserId, then unblockByObjectId runs
        // with the resolved object id.
        FriendsImpl.getInstance().unblockByShortCode(tdsUserId, handler);
    }

    /**
     * @param tdsUser 目标用户
     * @param handler 请求回调
     */
    public static void unblockTapUser(TDSUser tdsUser, final ResultCallback<Void> handler) {
        FriendsImpl.getInstance().unblockTapUser(tdsUser, handler);
    }

    /**
     * @param userId 用户 TapTap ID
     * @param handler  请求回调
     */
    public static void unblockTapUserById(String userId, final ResultCallback<Void> handler) {

        FriendsImpl.getInstance().unblockTapUserById(userId, handler);

    }

    /**
     * @param userId 用户 TapTap ID
     * @param handler  请求回调
     */
    public static void unblockTapUserByShortCode(String userId, final ResultCallback<Void> handler) {

        FriendsImpl.getInstance().unblockTapUserByShortCode(userId, handler);

    }

    /**
     * 根据 ID 取消关注
     *
     * @param tdsUserId 用户 TapTap ID
     * @param handler   请求回调
     */
    public static void unfollowByObjectId(String tdsUserId, final ResultCallback<HandleResult> handler) {
        // Ends in FriendshipService.unfollowUser once validate(tdsUserId) passes.
        FriendsImpl.getInstance().unfollowByObjectId(tdsUserId, handler);
    }

    /**
     * 根据短码取消关注
     *
     * @param userId 用户 TapTap ID
     * @param handler  请求回调
     */
    public static void unfollowByShortCode(String userId, final ResultCallback<HandleResult> handler) {

        FriendsImpl.getInstance().unfollowByShortCode(userId, handler);

    }

    /**
     * @param user 目标用户
     * @param handler  回调对象
     */
    public static void unfollowTapUser(TDSUser user, final ResultCallback<Void> handler) {
        FriendsImpl.getInstance().unfollowTapUser(user, handler);
    }

    /**
     * @param userId 用户 TapTap ID
     * @param handler  请求回调
     */
    public static void blockTapUserById(String userId, final ResultCallback<Void> handler) {

        // Ends in FriendRelationService.blockUser once validateId passes.
        FriendsImpl.getInstance().blockTapUserById(userId, handler);

    }

    /**
     * @param userId 用户 TapTap ID
     * @param handler  请求回调
     */
    public static void unfollowTapUserByShortCode(String userId, final ResultCallback<Void> handler) {

        // Short-code route: the value is resolved with fetchFriendByShortCode, then
        // unfollowTapUserById runs on the resolved object id.
        FriendsImpl.getInstance().unfollowTapUserByShortCode(userId, handler);

    }

    /**
     * 生成好友邀请链接
     *
     * @param handler 请求回调
     */
    public static void generateInviteLink(final ResultCallback<String> handler) {
        FriendsBase.generateInviteLink(handler);
    }

    /**
     * 生成好友邀请链接 (Query 参数版)
     *
     * @param roleName 角色名
     * @param queryParams 请求参数
     * @param handler 请求回调
     */
    public static void generateInviteLink(String roleName, Map<String, Object> queryParams,
                                          final ResultCallback<String> handler){
        FriendsBase.generateInviteLink(roleName, queryParams, handler);
    }

    /**
     * 解析好友邀请链接
     *
     * @param uuid       uuid
     * @return FriendLinkInfo 链接中的好友信息
     */
    public static FriendLinkInfo parseInviteLink(String uuid) {
        // This call is qualified with FriendsBase because this static method hides the one in
        // FriendsBase. An unqualified call here would call itself forever.
        FriendLinkInfo linkInfo = FriendsBase.parseInviteLink(uuid);
        //记录分享链接事件
        if (linkInfo != null) {
            recordEvent(uuid, linkInfo.getIdentity(), FriendConstants.EventName.TYPE_FOLLOW);
        }
        return linkInfo;
    }

    /**
     * 根据 ID 拉黑用户
     *
     * @param userId 用户 TapTap ID
     * @param handler  请求回调
     */
    public static void blockByObjectId(String userId, final ResultCallback<HandleResult> handler) {

        FriendsImpl.getInstance().blockByObjectId(userId, handler);
    }

    /**
     * 根据短码拉黑用户
     *
     * @param userId 用户 TapTap ID
     * @param handler  请求回调
     */
    public static void blockByShortCode(String userId, final ResultCallback<HandleResult> handler) {

        FriendsImpl.getInstance().blockByShortCode(userId, handler);
    }

    /**
     * 拉黑对方
     *
     * @param user 被拉黑用户
     * @param handler  请求回调
     */
    public static void blockTapUser(final TDSUser user, final ResultCallback<Void> handler) {

        // Ends in FriendRelationService.blockUser with the validated user's object id.
        FriendsImpl.getInstance().blockTapUser(user, handler);
    }

    /**
     * 关注对方，通过 ID 关注对方
     *
     * @param userId 用户 TapTap ID
     * @param handler  请求回调
     */
    public static void followTapUserById(String userId, final ResultCallback<Void> handler) {

        // Ends in FriendRelationService.followUser once validateId passes.
        FriendsImpl.getInstance().followTapUserById(userId, handler);

    }

    /**
     * @param userId 用户 TapTap ID
     * @param handler  请求回调
     */
    public static void blockTapUserByShortCode(String userId, final ResultCallback<Void> handler) {

        FriendsImpl.getInstance().blockTapUserByShortCode(userId, handler);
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
