package com.tapsdk.friends;

import android.app.Activity;

import com.tapsdk.friends.constant.FriendConstants;
import com.tapsdk.friends.model.FriendInfo;
import com.tapsdk.friends.model.FriendLinkInfo;
import com.tapsdk.friends.support.FriendLinkUtils;
import com.tds.common.entities.TapConfig;

import java.util.List;
import java.util.Map;

/**
 * This class keeps no state. Every member forwards to the FriendsClient singleton, and Friends
 * adds the relation calls on top.
 */
public class FriendsBase {

    /**
     * 报告相应事件
     *
     * @param uuid     邀请链接标识
     * @param uid      被关注用户的 ID
     * @param type     事件类型, 比如好友关注
     */
    protected static void recordEvent(String uuid, String uid, FriendConstants.EventName type) {
        FriendsClient.getInstance().recordShareLink(uuid, uid, type);
    }

    /**
     * 删除好友信息
     *
     * @param tdsUserId tdsUserId
     * @param handler    回调
     */
    public static void deleteFriend(final String tdsUserId, final ResultCallback<Void> handler) {

        FriendsClient.getInstance().removePresence(tdsUserId,handler);

    }

    /**
     * 删除好友信息
     *
     * @param tdsUserId tdsUserId
     * @param handler   回调
     */
    public static void deleteFriends(final List<String> tdsUserId, final ResultCallback<Void> handler) {

        FriendsClient.getInstance().removePresenceKeys(tdsUserId,handler);

    }

    /**
     * 对接第三方：刷新好友信息
     */
    public static void refreshFriends(final ResultCallback<Void> handler) {
        // Passes force=false. refreshFriendsForced below passes true, and otherwise the two calls
        // are identical.
        FriendsClient.getInstance().updatePushSetting(false, handler);
    }

    /**
     * 对接第三方：强制刷新好友信息
     */
    public static void refreshFriendsForced(final ResultCallback<Void> handler) {
        FriendsClient.getInstance().updatePushSetting(true, handler);
    }


    protected static void requestAccessToken(final ResultCallback<String> handler) {
        FriendsClient.getInstance().generateInviteLink(handler);
    }

    protected static void requestTokenWithParams(String accessType, Map<String, Object> queryParams,
                                                 final ResultCallback<String> handler){
        FriendsClient.getInstance().buildInviteLink(accessType, queryParams, handler);
    }

    /**
     * 初始化 Friends
     *
     * @param tapConfig TapTap 配置信息
     */
    protected static void initialize(Activity activity, TapConfig tapConfig) {
        // Needs an Activity, not just a Context. This method is protected, so it is reached only
        // from subclasses or this package.
        FriendsClient.getInstance().init(activity, tapConfig);
    }

    public static void startService() {
        // This entry point calls FriendsClient.logout() and nothing else.
        FriendsClient.getInstance().logout();
    }

    public static void syncUser(final ResultCallback<Void> handler) {
        FriendsClient.getInstance().connectWebSocket(handler);
    }

    public static FriendLinkInfo getCachedFriend(String uuid) {
        // This only parses the link and records no event. Calls made through
        // Friends.getCachedFriend also record the follow event.
        return FriendLinkUtils.parseInviteLink(uuid);
    }

    public static void addListener(FriendListener friendListener) {
        FriendsClient.getInstance().addListener(friendListener);
    }

    public static void clearCache() {
        // Forwards to FriendsClient.removeListener.
        FriendsClient.getInstance().removeListener();
    }

    public static void fetchFriendInfo(final String tdsUserId, final ResultCallback<FriendInfo> handler) {
        FriendsClient.getInstance().fetchFriendInfo(tdsUserId, handler);
    }

    public static void fetchFriendList(final String viewer, final ListCallback<FriendInfo> handler) {
        FriendsClient.getInstance().searchUsers(viewer, handler);
    }

    public static void fetchFriend(final String tdsUserId, final ResultCallback<FriendInfo> handler) {
        FriendsClient.getInstance().fetchFriendByShortCode(tdsUserId, handler);
    }

    /**
     * 更新/添加第三方好友备注
     *
     * @param friendUserId 好友第三方 ID
     * @param description  好友第三方备注
     * @param handler      回调
     */
    public static void updateRemark(String friendUserId, String description, final ResultCallback<Void> handler) {

        FriendsClient.getInstance().setPresence(friendUserId, description, handler);

    }

    public static void updateSettings(Map<String, String> settings, final ResultCallback<Void> handler) {

        FriendsClient.getInstance().pushPresence(settings, handler);
    }

    public static void clearCacheFor(final String cloudKey) {

        // The given key is passed to FriendsClient.setShareUrl unchanged.
        FriendsClient.getInstance().setShareUrl(cloudKey);

    }
}
