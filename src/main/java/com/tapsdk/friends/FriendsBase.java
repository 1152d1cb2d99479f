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
     * 清除某一项富状态
     *
     * @param key     富状态的键
     * @param handler    回调
     */
    public static void removeRichPresence(final String key, final ResultCallback<Void> handler) {

        FriendsClient.getInstance().removePresence(key,handler);

    }

    /**
     * 清除多项富状态
     *
     * @param keys      富状态的键
     * @param handler   回调
     */
    public static void clearRichPresence(final List<String> keys, final ResultCallback<Void> handler) {

        FriendsClient.getInstance().removePresenceKeys(keys,handler);

    }

    /**
     * 关闭远程推送
     */
    public static void disablePush(final ResultCallback<Void> handler) {
        // Passes enabled=false. enablePush below passes true, and otherwise the two calls are
        // identical.
        FriendsClient.getInstance().updatePushSetting(false, handler);
    }

    /**
     * 打开远程推送
     */
    public static void enablePush(final ResultCallback<Void> handler) {
        FriendsClient.getInstance().updatePushSetting(true, handler);
    }


    protected static void generateInviteLink(final ResultCallback<String> handler) {
        FriendsClient.getInstance().generateInviteLink(handler);
    }

    protected static void generateInviteLink(String roleName, Map<String, Object> queryParams,
                                             final ResultCallback<String> handler){
        FriendsClient.getInstance().buildInviteLink(roleName, queryParams, handler);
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

    public static void offline() {
        // This entry point calls FriendsClient.logout() and nothing else.
        FriendsClient.getInstance().logout();
    }

    public static void online(final ResultCallback<Void> handler) {
        FriendsClient.getInstance().connectWebSocket(handler);
    }

    public static FriendLinkInfo parseInviteLink(String uuid) {
        // This only parses the link and records no event. Calls made through
        // Friends.parseInviteLink also record the follow event.
        return FriendLinkUtils.parseInviteLink(uuid);
    }

    public static void addListener(FriendListener friendListener) {
        FriendsClient.getInstance().addListener(friendListener);
    }

    public static void removeListener() {
        // Forwards to FriendsClient.removeListener.
        FriendsClient.getInstance().removeListener();
    }

    public static void fetchFriendInfo(final String tdsUserId, final ResultCallback<FriendInfo> handler) {
        FriendsClient.getInstance().fetchFriendInfo(tdsUserId, handler);
    }

    public static void searchUsers(final String nickname, final ListCallback<FriendInfo> handler) {
        FriendsClient.getInstance().searchUsers(nickname, handler);
    }

    public static void fetchFriendByShortCode(final String shortCode, final ResultCallback<FriendInfo> handler) {
        FriendsClient.getInstance().fetchFriendByShortCode(shortCode, handler);
    }

    /**
     * 设置一项富状态
     *
     * @param key          富状态的键
     * @param value        富状态的值
     * @param handler      回调
     */
    public static void setRichPresence(String key, String value, final ResultCallback<Void> handler) {

        FriendsClient.getInstance().setPresence(key, value, handler);

    }

    public static void saveRichPresence(Map<String, String> richPresence, final ResultCallback<Void> handler) {

        FriendsClient.getInstance().pushPresence(richPresence, handler);
    }

    public static void setShareLink(final String link) {

        // The given link is passed to FriendsClient.setShareUrl unchanged.
        FriendsClient.getInstance().setShareUrl(link);

    }
}
