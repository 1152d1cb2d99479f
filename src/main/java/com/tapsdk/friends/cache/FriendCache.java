/*
 * Keeps one process-wide LRU cache of up to 20 friend list results. The single instance comes from
 * getInstance, which returns the object the enum holder creates. Keys combine user id, page limit,
 * serialized presence status and list type, so a change in any of these maps to a different entry.
 * clearAll drops every entry.
 */
package com.tapsdk.friends.cache;

import android.util.LruCache;

import com.tapsdk.friends.constant.FriendConstants.FriendListType;
import com.tapsdk.friends.model.FriendListResult;
import com.tapsdk.friends.model.FriendQuery;

/**
 * 好友拉取缓存
 */
public class FriendCache {
    /**
     * Capacity 20 counts entries, not bytes, since sizeOf is not overridden; the least recently
     * used entry is evicted first.
     */
    private final LruCache<String, FriendListResult> cache = new LruCache<String, FriendListResult>(20);
    private static volatile String cachedSessionToken;


    /**
     * 获取单例对象
     *
     * @return FriendCache
     */
    public static FriendCache getInstance() {
        return FriendCache.FriendCacheHolder.instance.cacheInstance;
    }

    /**
     * 清除所有的缓存
     */
    public void clearAll() {
        this.cache.evictAll();
    }

    /**
     * Builds keys such as "u1_30_online_friend" for user id u1, limit 30, online presence and
     * FRIEND type; query, its presence status and type must be non-null.
     */
    private String buildCacheKey(FriendQuery query, String userId, FriendListType type) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(userId)
                .append("_")
                .append(query.getLimit())
                .append("_")
                .append(query.getPresenceStatus().serialize())
                .append("_")
                .append(type.value);
        return stringBuilder.toString();
    }


    private FriendCache() {
    }

    /**
     * The enum holder creates the single instance on first access to getInstance, and class
     * initialization makes that creation thread-safe.
     */
    enum FriendCacheHolder {
        instance;

        FriendCache cacheInstance = new FriendCache();
    }
}
