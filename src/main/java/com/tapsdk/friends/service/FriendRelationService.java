/*
 * Wraps the friend-relation HTTP calls. Four public relation actions (block, unblock, follow,
 * unfollow) funnel into updateRelation, which posts the target id to the endpoint for that action.
 * Four list queries (friends, following, fans, blacklist) funnel into queryThirdPartyFriends,
 * which returns one page at a time. Results reach callers only through ResultCallback: at once on
 * invalid input or a cache hit, or later from the request listeners. Pages are stored in the
 * shared third-party friend cache under a key built from the skip token, and that cache is read
 * only when the query asks for cache-else-network.
 */
package com.tapsdk.friends.service;

import android.text.TextUtils;

import com.tapsdk.friends.ResultCallback;
import com.tapsdk.friends.cache.ThirdPartyFriendCache;
import com.tapsdk.friends.constant.ApiEndpoint;
import com.tapsdk.friends.constant.FriendConstants.FriendAction;
import com.tapsdk.friends.constant.FriendConstants.FriendListType;
import com.tapsdk.friends.error.FriendError;
import com.tapsdk.friends.model.FetchPolicy;
import com.tapsdk.friends.model.FriendPage;
import com.tapsdk.friends.model.ThirdPartyFriendQuery;
import com.tapsdk.friends.model.PresenceStatus;
import com.tapsdk.friends.model.ResultsParser;
import com.tapsdk.friends.model.ThirdPartyFriend;
import com.tapsdk.friends.request.ApiRequest;
import com.tapsdk.friends.support.FriendsLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 好友关系相关的service
 */
public class FriendRelationService {

    public static FriendRelationService getInstance() {
        return FriendRelationService.InstanceHolder.INSTANCE.instance;
    }

    /**
     * Shared page cache; it is written after every successful list request and read only under
     * FetchPolicy.CACHE_ELSE_NETWORK.
     */
    private final ThirdPartyFriendCache cache;

    private FriendRelationService() {
        cache = ThirdPartyFriendCache.getInstance();
    }

    /**
     * 关注 / 取关 / 拉黑 / 解除拉黑某个用户
     *
     * @param action 操作类型
     * @param userId 用户的userId
     */
    private void updateRelation(FriendAction action, String userId, final ResultCallback<Void> callback) {
        // An empty or null id fails fast through the callback and sends no request.
        if (TextUtils.isEmpty(userId)) {
            if (callback != null) {
                callback.onError(FriendError.invalidStringParam(userId));
            }
            return;
        }

        JSONObject params = new JSONObject();
        try {
            params.put("platform", "taptap");
            params.put("objectId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The endpoint starts as the follow path, so an action that none of the cases match posts
        // to follow.
        String endpoint = ApiEndpoint.FOLLOW_TAP.path;
        switch (action) {
            case FOLLOW:
                endpoint = ApiEndpoint.FOLLOW_TAP.path;
                break;

            case UNFOLLOW:
                endpoint = ApiEndpoint.UNFOLLOW_TAP.path;
                break;

            case BLOCK:
                endpoint = ApiEndpoint.BLOCK_TAP.path;
                break;

            case UNBLOCK:
                endpoint = ApiEndpoint.UNBLOCK_TAP.path;
                break;
        }

        new ApiRequest(endpoint, params, new ApiRequest.ResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {

                if (callback != null) {
                    // The response body is ignored, and success carries no value.
                    callback.onSuccess(null);
                }
            }
        }, new ApiRequest.ErrorListener() {
            @Override
            public void onError(int code, String message) {

                if (callback != null) {
                    // The numeric code and message are turned into a FriendError for the caller.
                    callback.onError(FriendError.fromCode(code, message));
                }
            }
        }).send();
    }

    /**
     * 查询第三方平台好友（黑名单、关注、粉丝关系一样）
     *
     * @param friendListType     FRIEND  FOLLOW  FAN   BLACK
     * @param query              query对象必传 {@link ThirdPartyFriendQuery}
     * @param skip               如果首次查询，把skip设为null或者空字符串。如果需要从上次查询分页继续查询，则把skip设置为上次查询的nextSkip
     * @param friendPageCallback
     */
    private void queryThirdPartyFriends(final FriendListType friendListType,
                                        final ThirdPartyFriendQuery query, final String skip,
                                        final ResultCallback<FriendPage> friendPageCallback) {
        // A missing query or platform ends the call with an error before any cache or network
        // work.
        if(query == null || TextUtils.isEmpty(query.getPlatform())){
            if (friendPageCallback != null) {
                friendPageCallback.onError(FriendError.invalidStringParam("invalid platform"));
            }
            return;
        }

        // Builds the cache key. A given skip token is used as is. For the first page the key
        // becomes the marker plus the limit plus the serialized presence sort: a limit of 20 with
        // no presence status gives first_page20 followed by PresenceStatus.none().serialize().
        // First pages with different limits or sorts therefore get separate cache entries.
        String cacheSkip = skip;
        if (cacheSkip == null || cacheSkip.length() == 0) {
            cacheSkip = FIRST_PAGE_MARKER+query.getLimit()+ (query.getPresenceStatus() == null? PresenceStatus.none() : query.getPresenceStatus()).serialize();
        }
        FriendPage cache = null;
        if(query.getCachePolicy() == FetchPolicy.CACHE_ELSE_NETWORK){
            cache = this.cache.get(query, cacheSkip, friendListType);
        }

        // A cache hit calls onSuccess directly within this call with the stored page, and no
        // request is made.
        if (cache != null) {
            FriendsLog.logDebug("queryThird friend list use cache = true");
            if (friendPageCallback != null) {
                friendPageCallback.onSuccess(cache);
            }
        } else {
            FriendsLog.logDebug("queryThird friend list use cache = false");
            // FRIEND, and any type not matched below, keeps the third-party friend endpoint.
            String endpoint = ApiEndpoint.QUERY_THIRD_PARTY_FRIEND.path;
            switch (friendListType) {
                case FOLLOW:
                    endpoint = ApiEndpoint.QUERY_THIRD_PARTY_FOLLOW.path;
                    break;
                case FAN:
                    endpoint = ApiEndpoint.QUERY_THIRD_PARTY_FANS.path;
                    break;

                case BLACK:
                    endpoint = ApiEndpoint.QUERY_THIRD_PARTY_BLOCK.path;
                    break;
            }

            // Query parameters are appended directly after the endpoint path. skip and sort_field
            // are UTF-8 URL-encoded and added only when present.
            StringBuilder urlBuilder = new StringBuilder(endpoint);
            urlBuilder.append("platform=").append(query.getPlatform()).append("&limit=").append(query.getLimit());
            try {
                // The caller's skip is tested here rather than cacheSkip, so a first-page request
                // sends no skip parameter.
                if (skip != null && skip.length() > 0) {
                    final String skipCode = URLEncoder.encode(skip, "utf-8");
                    urlBuilder.append("&skip=").append(skipCode);
                }

                // sort_field is sent only when a presence status is set, while the cache key
                // substitutes PresenceStatus.none() in that case.
                if (query.getPresenceStatus() != null) {
                    final String sortField = URLEncoder.encode(query.getPresenceStatus().serialize(), "utf-8");
                    urlBuilder.append("&sort_field=").append(sortField);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Copied into a final local so the anonymous listener stores the page under the same
            // key that was looked up.
            final String cacheKey = cacheSkip;
            new ApiRequest(urlBuilder.toString(), new ApiRequest.ResponseListener<JSONObject>() {
                @Override
                public void onResponse(JSONObject object) {
                    String nextSkip = null;
                    // On the last page nextSkip stays null, which tells the caller to stop paging.
                    // Otherwise optString gives the server's token, or an empty string if the
                    // field is missing.
                    boolean isLastPage = object.optBoolean("isLastPage", false);
                    if (!isLastPage) {
                        nextSkip = object.optString("nextSkip");
                    }

                    List<ThirdPartyFriend> friends = new ArrayList<>();
                    final JSONArray results = ResultsParser.getResults(object);
                    if (results != null && results.length() > 0) {
                        int size = results.length();
                        for (int i = 0; i < size; i++) {
                            // Array slots are parsed in order, so the page order matches the
                            // server's result order.
                            friends.add(ThirdPartyFriend.parse(results.optJSONObject(i)));
                        }
                    }

                    FriendPage pageResult = new FriendPage(friends, nextSkip);
                    // The page is stored even when the policy did not read the cache, so a later
                    // cache-else-network query with this key can reuse it.
                    FriendRelationService.this.cache.put(query, cacheKey, friendListType, pageResult);

                    if (friendPageCallback != null) {
                        friendPageCallback.onSuccess(pageResult);
                    }
                }
            }, new ApiRequest.ErrorListener() {
                @Override
                public void onError(int code, String message) {
                    if (friendPageCallback != null) {
                        friendPageCallback.onError(FriendError.fromCode(code, message));
                    }
                }
            }).send();
        }
    }

    /**
     * 把某个用户加入黑名单
     *
     * @param userId      用户userId
     * @param callback 回调
     */
    public void blockUser(String userId, ResultCallback<Void> callback) {
        // Each public relation method only picks the FriendAction; validation and the request
        // happen in updateRelation.
        updateRelation(FriendAction.BLOCK, userId, callback);
    }

    /**
     * 关注某个用户
     *
     * @param id
     * @param callback
     */
    public void followUser(String id, ResultCallback<Void> callback) {
        updateRelation(FriendAction.FOLLOW, id, callback);
    }

    /**
     * 查询黑名单
     *
     * @param friendQuery        query对象必传 {@link ThirdPartyFriendQuery}
     * @param skip               如果首次查询，把skip设为null或者空字符串。如果需要从上次查询分页继续查询，则把skip设置为上次查询的nextSkip
     * @param friendPageCallback
     */
    public void queryBlacklist(ThirdPartyFriendQuery friendQuery,
                               String skip, ResultCallback<FriendPage> friendPageCallback) {
        // The four query methods differ only in the FriendListType they pass on.
        queryThirdPartyFriends(FriendListType.BLACK, friendQuery, skip, friendPageCallback);
    }

    /**
     * 查询关注
     *
     * @param friendQuery        query对象必传 {@link ThirdPartyFriendQuery}
     * @param skip               如果首次查询，把skip设为null或者空字符串。如果需要从上次查询分页继续查询，则把skip设置为上次查询的nextSkip
     * @param friendPageCallback
     */
    public void queryFollowing(ThirdPartyFriendQuery friendQuery,
                               String skip, ResultCallback<FriendPage> friendPageCallback) {
        queryThirdPartyFriends(FriendListType.FOLLOW, friendQuery, skip, friendPageCallback);
    }

    /**
     * 查询粉丝
     *
     * @param friendQuery        query对象必传 {@link ThirdPartyFriendQuery}
     * @param skip               如果首次查询，把skip设为null或者空字符串。如果需要从上次查询分页继续查询，则把skip设置为上次查询的nextSkip
     * @param friendPageCallback
     */
    public void queryFans(ThirdPartyFriendQuery friendQuery,
                          String skip, ResultCallback<FriendPage> friendPageCallback) {
        queryThirdPartyFriends(FriendListType.FAN, friendQuery, skip, friendPageCallback);
    }

    /**
     * 查询好友 (即双向关注，互相同意后才会出现在此列表中) 。
     *
     * @param friendQuery 必须要有platform标识。
     *                    {@link ThirdPartyFriendQuery}
     * @param skip        如果首次查询，把skip设为null或者空字符串。如果需要从上次查询分页继续查询，则把skip设置为上次查询的nextSkip
     */
    public void queryFriends(ThirdPartyFriendQuery friendQuery, String skip, ResultCallback<FriendPage> friendPageCallback) {
        queryThirdPartyFriends(FriendListType.FRIEND, friendQuery, skip, friendPageCallback);
    }


    /**
     * 把某个用户移除黑名单
     *
     * @param userId      用户的userId
     * @param callback 回调
     */
    public void unblockUser(String userId, ResultCallback<Void> callback) {
        updateRelation(FriendAction.UNBLOCK, userId, callback);
    }

    /**
     * 取关某个用户
     *
     * @param userId
     * @param callback
     */
    public void unfollowUser(String userId, ResultCallback<Void> callback) {
        updateRelation(FriendAction.UNFOLLOW, userId, callback);
    }


    /**
     * Enum holder that creates the single service, together with its cache reference, on first
     * access.
     */
    enum InstanceHolder {
        INSTANCE;

        FriendRelationService instance = new FriendRelationService();

        InstanceHolder() {
        }
    }

    /**
     * Prefix that marks a first-page cache key in queryThirdPartyFriends.
     */
    private static final String FIRST_PAGE_MARKER = "first_page";

}
