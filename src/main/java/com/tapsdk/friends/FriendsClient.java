/*
 * Holds the process-wide state of the friends feature and guards most calls with it. One lazily
 * created instance stores the init config, the invite share URL, a map from share-link keys to
 * identities, a held invite code and the fetched session config. init must run before the rest.
 * Most operations check isReady, which needs both a finished init and a logged-in app state, and
 * otherwise report notInitialized through the callback. Presence and user lookups go on to service
 * singletons, and connectWebSocket reuses the session config that SettingsService fetches. An
 * invite code that arrives before a listener exists is held and handed to the next addListener.
 */
package com.tapsdk.friends;

import android.app.Activity;
import android.text.TextUtils;

import com.tapsdk.bootstrap.account.TDSUser;
import com.tapsdk.friends.cache.FriendCache;
import com.tapsdk.friends.cache.ThirdPartyFriendCache;
import com.tapsdk.friends.constant.FriendConstants;
import com.tapsdk.friends.error.FriendError;
import com.tapsdk.friends.model.FriendInfo;
import com.tapsdk.friends.model.WebSocketConfig;
import com.tapsdk.friends.request.NetClientInit;
import com.tapsdk.friends.service.EventTracker;
import com.tapsdk.friends.service.FriendUserFinder;
import com.tapsdk.friends.service.RichPresenceService;
import com.tapsdk.friends.service.SettingsService;
import com.tapsdk.friends.service.WebSocketFriendClient;
import com.tapsdk.friends.service.WebSocketMessageHandler;
import com.tapsdk.friends.support.FriendLinkUtils;
import com.tds.common.entities.TapConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendsClient {

    /**
     * Volatile so a thread other than the one that ran init sees the flag. It is set only at the
     * end of init, and nothing in this class resets it.
     */
    private volatile boolean initialized = false;
    private String shareUrl;
    private Map<String, String> linkMap;
    /**
     * Holds at most one code: a newer code that arrives while no listener is set replaces the
     * older one.
     */
    private String pendingInviteCode;
    /**
     * Null until the first successful fetch, and replaced on each later fetch.
     */
    private WebSocketConfig session;
    private TapConfig config;

    /**
     * 会话配置可用时直接回调，否则先拉取配置
     */
    private void ensureSession(final ResultCallback<Void> callback) {
        // The cached config is reused only while it reports itself usable; otherwise a fresh fetch
        // runs. The callback may be null, as init passes it.
        if (session != null && session.isUsable()) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }

        SettingsService.getInstance().fetchRichConfig(new ResultCallback<WebSocketConfig>() {
            @Override
            public void onSuccess(WebSocketConfig result) {
                // Stored before the callback runs, so connectWebSocket's success branch reads the
                // newly fetched config.
                session = result;
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(FriendError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * The JVM initializes the enum constant once and on first use, which gives lazy, thread-safe
     * creation without locking.
     */
    private enum SingletonHolder {
        INSTANCE;
        private final FriendsClient instance = new FriendsClient();
    }

    public static FriendsClient getInstance() {
        return SingletonHolder.INSTANCE.instance;
    }

    protected void checkInviteAvailable(final ResultCallback<Boolean> callback) {
        // Uses link building as the check, so the not-initialized and empty-share-URL errors reach
        // the caller.
        generateInviteLink(new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onError(FriendError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    protected void reportEvent(String eventName, Map<String, String> attributes) {
        EventTracker.getInstance().trackEvent(eventName, attributes);
    }

    /**
     * 更新推送开关
     */
    public void updatePushSetting(final boolean enabled, final ResultCallback<Void> callback) {
        SettingsService.getInstance().setPushEnabled(enabled, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                // The local notification flag changes only after the server accepts the setting;
                // on error it stays as it was.
                WebSocketFriendClient.getInstance().setFriendNotificationEnabled(enabled);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(FriendError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * 设置好友状态
     */
    protected void setPresence(String key, String value, final ResultCallback<Void> callback) {
        // Same readiness guard as the other presence methods; key and value go to the service
        // unchecked, together with the caller's callback.
        if (!isReady()) {
            if (callback != null) {
                callback.onError(FriendError.notInitialized());
            }
            return;
        }
        RichPresenceService.getInstance().setRichPresence(key, value, callback);
    }

    protected void pushPresence(Map<String, String> state, final ResultCallback<Void> callback) {
        if (!isReady()) {
            if (callback != null) {
                callback.onError(FriendError.notInitialized());
            }
            return;
        }
        RichPresenceService.getInstance().pushRichPresence(state, callback);
    }

    /**
     * 设置邀请链接
     */
    protected void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * 记录分享链接
     */
    protected void recordShareLink(String actionKey, String identity, FriendConstants.EventName event) {
        // An empty key or identity records nothing and reports nothing.
        if (TextUtils.isEmpty(actionKey) || TextUtils.isEmpty(identity)) {
            return;
        }

        if (linkMap == null) {
            linkMap = new HashMap<>();
        }

        // The first identity stored for a key wins. Repeat calls with the same key neither overwrite
        // it nor report a second click. The event name is always the share-link click, and the
        // given event goes in "type".
        if (!linkMap.containsKey(actionKey)) {
            linkMap.put(actionKey, identity);
            Map<String, String> attr = new HashMap<>();
            attr.put("type", event.value);
            reportEvent(FriendConstants.EventName.NAME_FRIEND_SHARE_LINK_CLICK.value, attr);
        }
    }

    /**
     * 检查是否已经初始化
     */
    protected boolean isInitialized() {
        return this.initialized;
    }

    protected boolean isReady() {
        if (initialized) {
            return AppStateMonitor.getInstance().isLoggedIn();
        }
        return false;
    }

    /**
     * Readiness is checked before the null request, so an uninitialized client reports
     * notInitialized even for a null request. On false the error has already been reported and the
     * caller should stop.
     */
    protected boolean validate(Object request, ResultCallback callback) {
        if (!isReady()) {
            if (callback != null) {
                callback.onError(FriendError.notInitialized());
            }
            return false;
        }
        if (request == null) {
            if (callback != null) {
                callback.onError(FriendError.invalidStringParam("invalid config params"));
            }
            return false;
        }
        return true;
    }

    protected boolean validateId(String userId, ResultCallback callback) {
        if (!isReady()) {
            if (callback != null) {
                callback.onError(FriendError.notInitialized());
            }
            return false;
        }
        // TextUtils.isEmpty treats null and "" the same, so both give the invalid objectId error.
        if (TextUtils.isEmpty(userId)) {
            if (callback != null) {
                callback.onError(FriendError.invalidStringParam("invalid user objectId"));
            }
            return false;
        }
        return true;
    }

    /**
     * 清除某一项富状态
     */
    protected void removePresence(String key, final ResultCallback<Void> callback) {
        if (!isReady()) {
            if (callback != null) {
                callback.onError(FriendError.notInitialized());
            }
            return;
        }
        RichPresenceService.getInstance().removeRichPresence(key, callback);
    }

    protected void removePresenceKeys(List<String> keys, final ResultCallback<Void> callback) {
        if (!isReady()) {
            if (callback != null) {
                callback.onError(FriendError.notInitialized());
            }
            return;
        }
        RichPresenceService.getInstance().removeRichPresenceKeys(keys, callback);
    }

    /**
     * 有监听器时直接分发邀请码，否则先缓存
     */
    protected void cacheInviteCode(String inviteCode) {
        // Dispatches at once only when ready and a listener is set; otherwise the code is stored
        // for addListener.
        if (isReady() && WebSocketMessageHandler.getInstance().getListener() != null) {
            WebSocketMessageHandler.getInstance().getListener().onInviteLinkReceived(inviteCode);
        } else {
            pendingInviteCode = inviteCode;
        }
    }

    /**
     * 生成邀请链接
     */
    protected void generateInviteLink(ResultCallback<String> callback) {
        // Null nickname and metadata make buildInviteLink fall back to the current user's nickname
        // and append no extra query parameters.
        buildInviteLink(null, null, callback);
    }


    protected void buildInviteLink(String nickname, Map<String, Object> metaData, ResultCallback<String> callback) {
        if (!isReady()) {
            if (callback != null) {
                callback.onError(FriendError.notInitialized());
            }
            return;
        }
        // setShareUrl must have been called first, or every link request fails here.
        if (TextUtils.isEmpty(shareUrl)) {
            if (callback != null) {
                callback.onError(FriendError.invalidStringParam(shareUrl));
            }
            return;
        }

        // An explicit nickname wins. Otherwise the current user's "nickname" field is used, and
        // the result may still be null.
        if (TextUtils.isEmpty(nickname)) {
            Object origin = TDSUser.currentUser().get("nickname");
            nickname = origin != null ? origin.toString() : null;
        }

        String validUserId = TDSUser.getCurrentUser().getObjectId();
        // Base URL from share URL, nickname, current user id and the fixed type "invitation"; each
        // metaData entry is then appended as a query parameter, so two entries add two parameters.
        String baseUrl = FriendLinkUtils.buildInviteUrl(shareUrl, nickname, validUserId, "invitation");
        String url = FriendLinkUtils.appendQueryParams(baseUrl, metaData);

        if (callback != null) {
            callback.onSuccess(url);
        }
    }


    public String getShareUrl() {
        return shareUrl;
    }

    public TapConfig getConfig() {
        return config;
    }

    /**
     * Reverse lookup by identity, linear in the map size. If several keys share an identity, the key
     * returned depends on HashMap iteration order.
     */
    protected String findLinkKey(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        if (linkMap != null) {
            for (Map.Entry<String, String> entry : linkMap.entrySet()) {
                // Values are never null here, because recordShareLink stores only non-empty
                // identities.
                if (entry.getValue().equals(value)) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }


    protected void init(Activity activity, TapConfig config) {
        // A second call is ignored, even with a different config, and the first config is kept.
        if (initialized) {
            return;
        }
        this.config = config;
        AppStateMonitor.getInstance().init(activity);
        NetClientInit.init(activity.getApplication(), config);
        // The flag is set before the session fetch, and the fetch is not awaited. With a null
        // callback any fetch error is dropped, and connectWebSocket fetches again later.
        initialized = true;
        // 初始化 session
        ensureSession(null);
    }

    /**
     * 登出（停止 WebSocket，清除缓存）
     */
    protected void logout() {
        // Only the socket and the two friend caches are cleared. The init flag, session config,
        // link map and held invite code stay as they are.
        WebSocketFriendClient.getInstance().stop();
        ThirdPartyFriendCache.getInstance().clearAll();
        FriendCache.getInstance().clearAll();
    }

    protected void connectWebSocket(final ResultCallback<Void> callback) {
        if (!isReady()) {
            if (callback != null) {
                callback.onError(FriendError.notInitialized());
            }
            return;
        }

        ensureSession(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                // Connects only when the config is usable and enabled. Success is still reported
                // when it is disabled, so onSuccess does not mean a socket was opened.
                if (session != null && session.isUsable() && session.isEnabled()) {
                    WebSocketFriendClient.getInstance().connect(session.getWebSocketUrl());
                }
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(FriendError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * 注册邀请监听器
     */
    protected void addListener(FriendListener listener) {

        // The listener is set before the held code is delivered. The code is sent once and then
        // cleared, and a null listener leaves it held.
        WebSocketMessageHandler.getInstance().setListener(listener);
        if (pendingInviteCode != null && listener != null) {
            listener.onInviteLinkReceived(pendingInviteCode);
            pendingInviteCode = null;
        }
    }

    /**
     * 清除邀请监听器
     */
    protected void removeListener() {
        WebSocketMessageHandler.getInstance().clearListener();
    }

    /**
     * 删除分享链接
     */
    protected void removeShareLink(String actionKey) {
        // Removing a key lets a later recordShareLink store it again and report a new click.
        if (TextUtils.isEmpty(actionKey)) {
            return;
        }
        if (linkMap != null) {
            linkMap.remove(actionKey);
        }
    }

    /**
     * 查询用户
     */
    protected void fetchFriendInfo(String objectId, final ResultCallback<FriendInfo> callback) {
        if (!isReady()) {
            if (callback != null) {
                callback.onError(FriendError.notInitialized());
            }
            return;
        }
        // objectId is not checked here, unlike validateId; it goes to the finder as given.
        FriendUserFinder.getInstance().findUserById(objectId, callback);
    }

    /**
     * 搜索用户
     */
    protected void searchUsers(String keyword, final ListCallback<FriendInfo> callback) {
        if (!isReady()) {
            if (callback != null) {
                callback.onError(FriendError.notInitialized());
            }
            return;
        }
        // The keyword goes to the nickname search unchecked.
        FriendUserFinder.getInstance().searchUsersByNickname(keyword, callback);
    }

    /**
     * 按 shortId 查询用户
     */
    protected void fetchFriendByShortCode(String shortCode, final ResultCallback<FriendInfo> callback) {
        if (!isReady()) {
            if (callback != null) {
                callback.onError(FriendError.notInitialized());
            }
            return;
        }
        FriendUserFinder.getInstance().findUserByShortId(shortCode, callback);
    }
}
