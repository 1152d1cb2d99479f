/*
 * Sends friend-relationship actions (follow, unfollow, block, unblock) and paged list queries
 * (friends, follows, fans, block list, friendship) to the server through ApiRequest, and reports
 * each outcome through a ResultCallback. The public list methods only choose a FriendListType and
 * delegate to queryFriendPage, which builds the query path, sends it and turns the JSON page into
 * a FriendListResult. The action methods only choose a FriendAction and delegate to
 * sendRelationAction, which posts the target user id and optional extras. Every path checks the
 * callback for null before calling it, so callers may pass none.
 */
package com.tapsdk.friends.service;

import android.text.TextUtils;

import com.tapsdk.friends.ResultCallback;
import com.tapsdk.friends.cache.FriendCache;
import com.tapsdk.friends.constant.ApiEndpoint;
import com.tapsdk.friends.constant.FriendConstants;
import com.tapsdk.friends.error.FriendError;
import com.tapsdk.friends.model.FriendInfo;
import com.tapsdk.friends.model.FriendListResult;
import com.tapsdk.friends.model.FriendQuery;
import com.tapsdk.friends.model.HandleResult;
import com.tapsdk.friends.model.ResultsParser;
import com.tapsdk.friends.request.ApiRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 好友关系实现
 * follow/unfollow
 * block/unblock
 */
public class FriendshipService {

    private final FriendCache cache = FriendCache.getInstance();
    private static final String FIRST_PAGE = "first_page";

    /**
     * The enum holder creates the single instance when the enum class is initialised on the first
     * getInstance call, and JVM class initialisation runs that once.
     */
    private enum SingletonHolder {
        INSTANCE;
        FriendshipService service = new FriendshipService();
    }

    public static FriendshipService getInstance() {
        return SingletonHolder.INSTANCE.service;
    }

    /**
     * Private so that only the holder can create the instance.
     */
    private FriendshipService() {
    }

    /**
     * 分页查询
     *
     * @param requestType 请求类型
     * @param friendQuery 分页参数
     * @param skip        跳转参数
     * @param callback    结果回调
     */
    private void queryFriendPage(final FriendConstants.FriendListType requestType,
                                 FriendQuery friendQuery,
                                 String skip,
                                 final ResultCallback<FriendListResult> callback) {
        // A null query is reported as an error and no request is sent.
        if (friendQuery == null) {
            if (callback != null) {
                callback.onError(FriendError.invalidStringParam("invalid platform"));
            }
            return;
        }
        // QUERY_FRIEND is the default, so FRIEND and any type the switch does not list use it; a
        // null requestType throws NullPointerException at the switch.
        String pathString = ApiEndpoint.QUERY_FRIEND.path;
        switch (requestType) {
            case FOLLOW:
                pathString = ApiEndpoint.QUERY_FOLLOW.path;
                break;
            case FAN:
                pathString = ApiEndpoint.QUERY_FANS.path;
                break;
            case BLACK:
                pathString = ApiEndpoint.QUERY_BLOCK.path;
                break;
            case FRIENDSHIP:
                pathString = ApiEndpoint.QUERY_FRIENDSHIP.path;
                break;
        }
        // Parameters are appended with "&", so they join whatever query the endpoint path already
        // carries.
        StringBuilder sb = new StringBuilder(pathString);
        sb.append("&limit=").append(friendQuery.getLimit());
        try {
            // A null or empty skip adds no skip parameter, which requests the first page;
            // otherwise the token is UTF-8 URL-encoded, e.g. "a=b" becomes "a%3Db".
            if (skip != null && skip.length() > 0) {
                String skipString = URLEncoder.encode(skip, "utf-8");
                sb.append("&skip=").append(skipString);
            }
            // sort_field is sent only when the query sets a presence status, using its serialize()
            // form.
            if (friendQuery.getPresenceStatus() != null) {
                String sortField = URLEncoder.encode(friendQuery.getPresenceStatus().serialize(), "utf-8");
                sb.append("&sort_field=").append(sortField);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(
                sb.toString(),
                new ApiRequest.ResponseListener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject object) {
                        // nextSkip stays null on the last page. A missing isLastPage counts as
                        // false, so nextSkip is read, and optString yields "" when it is absent.
                        // For {"isLastPage":false,"nextSkip":"abc"} the result carries "abc",
                        // which the caller passes back as skip for the next page.
                        String nextSkip = null;
                        if (!object.optBoolean("isLastPage", false)) {
                            nextSkip = object.optString("nextSkip");
                        }
                        List<FriendInfo> friendInfoList = new ArrayList<>();
                        // Missing or empty results give an empty list, never null. optJSONObject
                        // yields null for an entry that is not an object, and that null is handed
                        // to FriendInfo.parse as is.
                        JSONArray itemArray = ResultsParser.getResults(object);
                        if (itemArray != null && itemArray.length() > 0) {
                            int size = itemArray.length();
                            for (int i = 0; i < size; i++) {
                                JSONObject jsonObject = itemArray.optJSONObject(i);
                                friendInfoList.add(FriendInfo.parse(jsonObject));
                            }
                        }
                        FriendListResult listResult = new FriendListResult(friendInfoList, nextSkip);
                        if (callback != null) {
                            callback.onSuccess(listResult);
                        }
                    }
                },
                new ApiRequest.ErrorListener() {
                    @Override
                    public void onError(int code, String msg) {
                        if (callback != null) {
                            callback.onError(FriendError.fromCode(code, msg));
                        }
                    }
                });
        // The result arrives through exactly one of the two listeners above.
        request.send();
    }

    public void blockUser(String userId, ResultCallback<HandleResult> callback) {
        sendRelationAction(FriendConstants.FriendAction.BLOCK, userId, null, callback);
    }

    /**
     * Any extras are sent as the "attributes" object of the request body.
     */
    public void followUser(String userId, Map<String, Object> extras, ResultCallback<HandleResult> callback) {
        sendRelationAction(FriendConstants.FriendAction.FOLLOW, userId, extras, callback);
    }

    /**
     * The body is {"objectId": userId} plus "attributes" when extras is not null. Building and
     * sending run inside a try, so a JSON failure or an exception thrown while the request is
     * being set up reaches the callback as an error instead of the caller.
     */
    public void sendRelationAction(FriendConstants.FriendAction action,
                                   String userId,
                                   Map<String, Object> extras,
                                   final ResultCallback<HandleResult> callback) {
        try {
            // A null or empty id is rejected before any request is built.
            if (TextUtils.isEmpty(userId)) {
                if (callback != null) {
                    callback.onError(FriendError.invalidStringParam(userId));
                }
                return;
            }
            JSONObject param = new JSONObject();
            param.put("objectId", userId);
            if (extras != null) {
                // The extras map becomes a nested JSON object, so its values must be types
                // JSONObject can hold.
                param.put("attributes", new JSONObject(extras));
            }
            // FOLLOW is the default, so FOLLOW and any action the switch does not list post to the
            // follow endpoint.
            String path = ApiEndpoint.FOLLOW.path;
            switch (action) {
                case UNFOLLOW:
                    path = ApiEndpoint.UNFOLLOW.path;
                    break;
                case BLOCK:
                    path = ApiEndpoint.BLOCK.path;
                    break;
                case UNBLOCK:
                    path = ApiEndpoint.UNBLOCK.path;
                    break;
            }
            ApiRequest request = new ApiRequest(
                    path,
                    param,
                    new ApiRequest.ResponseListener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject object) {
                            if (callback != null) {
                                // A missing syncCode becomes 0 and a missing message becomes "".
                                callback.onSuccess(new HandleResult(object.optInt("syncCode"),
                                        object.optString("message")));
                            }
                        }
                    },
                    new ApiRequest.ErrorListener() {
                        @Override
                        public void onError(int code, String msg) {
                            if (callback != null) {
                                callback.onError(FriendError.fromCode(code, msg));
                            }
                        }
                    });
            request.send();
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(FriendError.fromThrowable(e));
            }
        }
    }

    /**
     * 黑名单列表查询
     *
     * @param callback 结果回调
     */
    public void getBlackList(FriendQuery friendQuery,
                             String skip,
                             final ResultCallback<FriendListResult> callback) {
        // skip is the nextSkip of the previous page's FriendListResult; null or empty starts from
        // the first page.
        queryFriendPage(FriendConstants.FriendListType.BLACK, friendQuery, skip, callback);
    }

    /**
     * 关注列表查询
     */
    public void getFollowList(FriendQuery friendQuery,
                              String skip,
                              final ResultCallback<FriendListResult> callback) {
        queryFriendPage(FriendConstants.FriendListType.FOLLOW,
                friendQuery,
                skip,
                callback);
    }

    /**
     * 粉丝列表查询
     */
    public void getFanList(FriendQuery friendQuery,
                           String skip,
                           final ResultCallback<FriendListResult> callback) {
        queryFriendPage(FriendConstants.FriendListType.FAN,
                friendQuery,
                skip,
                callback);
    }

    /**
     * 获取好友关系列表
     */
    public void getFriendshipList(FriendQuery friendQuery,
                                  String skip,
                                  final ResultCallback<FriendListResult> callback) {
        queryFriendPage(FriendConstants.FriendListType.FRIENDSHIP,
                friendQuery,
                skip,
                callback);
    }

    /**
     * 获取所有好友
     */
    public void getFriendList(FriendQuery friendQuery,
                              String skip,
                              final ResultCallback<FriendListResult> callback) {
        // FRIEND is not listed in queryFriendPage's switch, so it uses the default QUERY_FRIEND
        // path.
        queryFriendPage(FriendConstants.FriendListType.FRIEND, friendQuery, skip, callback);
    }

    public void unblockUser(String userId, ResultCallback<HandleResult> callback) {
        sendRelationAction(FriendConstants.FriendAction.UNBLOCK, userId, null, callback);
    }

    public void unfollowUser(String userId, ResultCallback<HandleResult> callback) {
        // Unfollowing sends no extras.
        sendRelationAction(FriendConstants.FriendAction.UNFOLLOW, userId, null, callback);
    }

}
