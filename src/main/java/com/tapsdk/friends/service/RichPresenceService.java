/*
 * Writes the current user's rich presence as key/value pairs and reads other users' presence. All
 * writes funnel into pushRichPresence: it merges entries into a shared pending map and sends the
 * whole map at most once per 30 seconds. A call inside that window gets a rate-limit error, but
 * its entries stay pending and go out with the next call that passes the window. A removal is a
 * write with an empty-string value. Reads go through queryRichPresenceList, and queryRichPresence
 * wraps it for a single user.
 */
package com.tapsdk.friends.service;

import android.text.TextUtils;

import com.tapsdk.friends.ListCallback;
import com.tapsdk.friends.ResultCallback;
import com.tapsdk.friends.constant.ApiEndpoint;
import com.tapsdk.friends.error.FriendError;
import com.tapsdk.friends.model.PresenceInfo;
import com.tapsdk.friends.model.ResultsParser;
import com.tapsdk.friends.request.ApiRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rich Presence查询及上报
 */
public class RichPresenceService {

    /**
     * Starts at 0, so the first push is always outside the 30-second window.
     */
    private long lastUpdateTime = 0;
    /**
     * Pending entries, kept across rate-limited calls; a later value for the same key replaces the
     * earlier one.
     */
    private final Map<String, String> presenceMap = new HashMap<>();

    enum SingletonHolder {
        INSTANCE;
        RichPresenceService service = new RichPresenceService();
    }

    public static RichPresenceService getInstance() {
        return SingletonHolder.INSTANCE.service;
    }

    private RichPresenceService() {
    }

    /**
     * 移除RichPresence
     */
    public void removeRichPresence(String key, ResultCallback<Void> callback) {
        // A removal is written as an empty value; setRichPresence rejects an empty key.
        setRichPresence(key, "", callback);
    }

    public void removeRichPresenceKeys(List<String> keys, ResultCallback<Void> callback) {
        // A null or empty list succeeds without any request. If every key in it is empty,
        // removeMap ends up empty and pushRichPresence reports invalid params instead.
        if (keys == null || keys.size() == 0) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }
        Map<String, String> removeMap = new HashMap<>();
        for (String key : keys) {
            if (!TextUtils.isEmpty(key)) {
                removeMap.put(key, "");
            }
        }
        pushRichPresence(removeMap, callback);
    }

    /**
     * 查询Rich Presence
     *
     * @param userId   待查询好友id
     * @param callback 查询Rich Presence回调
     */
    public void queryRichPresence(String userId, final ResultCallback<PresenceInfo> callback) {
        // The single id becomes a one-element list, so the list call's empty-list check never
        // fires here.
        List<String> userIdList = new ArrayList<>();
        userIdList.add(userId);
        queryRichPresenceList(userIdList, new ListCallback<PresenceInfo>() {
            @Override
            public void onError(FriendError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onSuccess(List<PresenceInfo> data) {
                if (callback != null) {
                    // An empty result is turned into an error naming the user; otherwise only the
                    // first entry is returned.
                    if (data == null || data.isEmpty()) {
                        callback.onError(FriendError.fromMessage("no rich presence for " + userId));
                    } else {
                        callback.onSuccess(data.get(0));
                    }
                }
            }
        });
    }

    /**
     * 批量拉取好友RP
     */
    public void queryRichPresenceList(List<String> userIdList, final ListCallback<PresenceInfo> callback) {
        // A null or empty list is reported as an error and no request is sent.
        if (userIdList == null || userIdList.size() == 0) {
            if (callback != null) {
                callback.onError(FriendError.fromMessage("queryFriendsRichPresence invalid params"));
            }
        } else {
            // Ids are joined with commas inside braces after the endpoint path, e.g. ["a","b"]
            // appends "{a,b}"; they are not URL-encoded.
            StringBuilder sb = new StringBuilder(ApiEndpoint.QUERY_RICH.path);
            sb.append("{");
            int size = userIdList.size();
            for (int i = 0; i < size; i++) {
                sb.append(userIdList.get(i));
                if (i != size - 1) {
                    sb.append(",");
                }
            }
            sb.append("}");
            ApiRequest request = new ApiRequest(
                    sb.toString(),
                    new ApiRequest.ResponseListener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject object) {
                            if (callback != null) {
                                callback.onSuccess(PresenceInfo.parseList(ResultsParser.getResults(object)));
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
        }
    }

    /**
     * 针对单个kv 进行降频
     *
     * @param key      键
     * @param value    业务自定义任意值
     */
    public void setRichPresence(String key, String value, ResultCallback<Void> callback) {
        // Only the key is checked; the value is passed as given, and an empty value is how
        // removeRichPresence clears a key.
        if (TextUtils.isEmpty(key)) {
            if (callback != null) {
                callback.onError(FriendError.invalidStringParam(key));
            }
            return;
        }
        Map<String, String> presence = new HashMap<>();
        presence.put(key, value);
        pushRichPresence(presence, callback);
    }

    public void pushRichPresence(Map<String, String> presence, ResultCallback<Void> callback) {
        // A null or empty map is reported as invalid params and nothing is merged.
        if (presence == null || presence.keySet().size() == 0) {
            if (callback != null) {
                callback.onError(FriendError.invalidParams(presence));
            }
            return;
        }
        // Merging happens before the rate check, so a rejected call's entries are not lost.
        // Example: the first push {a:1} is sent; {b:2} ten seconds later gets the rate-limit error
        // but stays pending; {a:3} forty seconds after the first sends both a=3 and b=2.
        presenceMap.putAll(presence);
        long currentTime = System.currentTimeMillis();
        long timePass = currentTime - lastUpdateTime;
        // The 30 000 ms window is measured from the last send that passed, not from the last
        // attempt.
        if (timePass < 30 * 1000) {
            if (callback != null) {
                callback.onError(FriendError.serverError("set richPresence rate limited"));
            }
        } else {
            //满足条件 更新缓存数据发送
            lastUpdateTime = currentTime;
            // The window restarts before the server answers, so a request that fails still blocks
            // sends for the next 30 seconds.
            JSONObject param = new JSONObject();
            try {
                JSONArray array = new JSONArray();
                int sizeMap = presenceMap.keySet().size();
                if (sizeMap > 0) {
                    for (String key : presenceMap.keySet()) {
                        // Empty keys can reach the map through a direct pushRichPresence call,
                        // since only setRichPresence checks keys; they are skipped here.
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        Object value = presenceMap.get(key);
                        JSONObject object = new JSONObject();
                        object.put("key", key);
                        object.put("value", value);
                        array.put(object);
                    }
                }
                //清空缓存数据下次继续缓存
                presenceMap.clear();
                // The body is {"config":[{"key":k,"value":v},...]}. The pending map is cleared
                // before the response arrives, so entries sent in a failed request are not queued
                // again.
                param.put("config", array);
            } catch (JSONException e) {
                // On a JSON failure the request is still sent with whatever param holds by then.
                e.printStackTrace();
            }
            ApiRequest request = new ApiRequest(
                    ApiEndpoint.SET_RICH.path,
                    param,
                    new ApiRequest.ResponseListener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject object) {
                            if (callback != null) {
                                callback.onSuccess(null);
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
        }
    }

}
