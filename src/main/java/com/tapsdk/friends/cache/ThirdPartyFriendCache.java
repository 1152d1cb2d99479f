package com.tapsdk.friends.cache;

import android.text.TextUtils;
import android.util.LruCache;

import com.tapsdk.bootstrap.account.TDSUser;
import com.tapsdk.friends.constant.FriendConstants.FriendListType;
import com.tapsdk.friends.model.FriendPage;
import com.tapsdk.friends.model.ThirdPartyFriendQuery;
import com.tapsdk.friends.support.FriendsLog;

/**
 * Caches third-party friend pages, keyed per platform name and cleared whenever the session token
 * changes.
 */
public class ThirdPartyFriendCache {
    private static volatile String cachedSessionToken;
    private final LruCache<String, FriendPage> cache = new LruCache<String, FriendPage>(20);

    /**
     * Key format is name_pageKey_limit_presence_type, for example "p_k1_30_online_follow". The
     * platform name comes first, so the same page has separate entries per platform.
     */
    private String buildCacheKey(ThirdPartyFriendQuery query, String pageKey, FriendListType type) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(query.getPlatform())
                .append("_")
                .append(pageKey)
                .append("_")
                .append(query.getLimit())
                .append("_")
                .append(query.getPresenceStatus().serialize())
                .append("_")
                .append(type.value);
        return stringBuilder.toString();
    }


    /**
     * 获取单例对象
     *
     * @return ThirdPartyFriendCache
     */
    public static ThirdPartyFriendCache getInstance() {
        return ThirdPartyFriendCacheHolder.instance.cacheInstance;
    }


    /**
     * 清除所有的缓存
     */
    public void clearAll() {
        this.cache.evictAll();
    }

    /**
     * 获取缓存的方法
     *
     * @param query 拉取三方平台好友的查询条件
     * @param pageKey 分页标识
     * @param type 好友列表类型
     * @return FriendPage
     */
    public FriendPage get(ThirdPartyFriendQuery query, String pageKey, FriendListType type) {
        // Returns null, not an exception, when the query, page key or logged-in user is missing.
        if (query == null
                || TDSUser.getCurrentUser() == null
                || TextUtils.isEmpty(pageKey)) {
            return null;
        }

        // Until the first successful put stores a token, every lookup misses.
        if (cachedSessionToken == null || cachedSessionToken.length() <= 0) return null;

        String currentToken = TDSUser.getCurrentUser().getSessionToken();
        // A different current token means another login. The whole cache is dropped so one session
        // never sees another's pages.
        if (!cachedSessionToken.equals(currentToken)) {
            FriendsLog.logDebug(" thirdPartyFriend cache session change so clear");
            this.cache.evictAll();
            return null;
        }
        String key = buildCacheKey(query, pageKey, type);
        if (this.cache.get(key) != null) {
            FriendPage tmpPage = this.cache.get(key);
            FriendsLog.logDebug("get cache platform = " + query.getPlatform()
                    + " cacheKey = " + key
                    + " dataSize = " + tmpPage.getFriends().size()
                    + " nextCursor = " + tmpPage.getCursor());
        }
        return this.cache.get(key);
    }

    /**
     * 设置缓存的方法
     *
     * @param query 查询条件
     * @param pageKey 分页标识
     * @param type 好友列表类型
     * @param page 分页存放的数据
     */
    public void put(ThirdPartyFriendQuery query, String pageKey, FriendListType type, FriendPage page) {
        if (query == null) {
            return;
        }

        // Nothing is cached without a logged-in user, platform name, page key and page, so get can
        // never return a null page for a stored key.
        if (TDSUser.getCurrentUser() == null
                || TextUtils.isEmpty(query.getPlatform())
                || TextUtils.isEmpty(pageKey)) {
            return;
        }

        if (page == null) {
            return;
        }

        String currentToken = TDSUser.getCurrentUser().getSessionToken();
        if (TextUtils.isEmpty(currentToken)) return;

        // The first put adopts the current token. A later put with a new token evicts every entry
        // before storing, matching the check in get.
        if (cachedSessionToken == null || cachedSessionToken.length() <= 0) {
            cachedSessionToken = currentToken;
        } else {
            if (!cachedSessionToken.equals(currentToken)){
                this.cache.evictAll();
                cachedSessionToken = currentToken;
                FriendsLog.logDebug(" thirdPartyFriend cache session change so clear");
            }
        }
        String key = buildCacheKey(query, pageKey, type);
        this.cache.put(key, page);
        FriendsLog.logDebug("put cache platform = " + query.getPlatform() + " cacheKey = " + key
                + " dataSize = " + page.getFriends().size()
                + " nextCursor = " + page.getCursor());
    }

    private ThirdPartyFriendCache() {
    }


    enum ThirdPartyFriendCacheHolder {
        instance;

        ThirdPartyFriendCache cacheInstance = new ThirdPartyFriendCache();
    }
}
