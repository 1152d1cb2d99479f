/*
 * Turns one friend-service WebSocket text into a type code, a user id and a payload, and also
 * builds local status messages (error, success, close) whose user id is empty. Parsing reads
 * header.path and body.userId, splits the path into kind and action, and picks the type and
 * payload through nested switches; any failure is logged and leaves the object partly filled.
 * Callers read the result through the getters and compare getType with the MessageConstants codes.
 */
package com.tapsdk.friends.model;

import android.text.TextUtils;

import com.tapsdk.friends.constant.FriendConstants.MessageConstants;
import com.tapsdk.friends.support.FriendsLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebSocket 接口返回的数据体
 */
public class FriendWebSocketMessage {
    /**
     * A message path has the form "/kind/action". Kind selects the branch and action selects the
     * type.
     */
    private final String APPLY_ACTION = "apply";
    private final String ACCEPT_ACTION = "accept";
    private final String REFUND_ACTION = "refund";
    private final String ONLINE_STATE = "online";
    private final String UPDATE_ACTION = "update";

    private final String REQUEST_KIND = "request";
    private final String FRIEND_KIND = "friend";
    private final String RICH_PRESENCE_KIND = "rich_presence";

    /**
     * Stays -1 when parsing fails or the kind or action is unrecognised. For request messages the
     * payload may already be set by then.
     */
    private int type = -1;
    /**
     * Stays null when the text is empty or parsing fails before body.userId is read; the factory
     * messages set it to "".
     */
    private String userId;
    /**
     * A String for request messages, a Boolean for presence, the error JSON text for error
     * messages, and null for update, success and close.
     */
    private Object payload;

    public FriendWebSocketMessage(String msg) {
        // Null or empty text returns at once, leaving type -1 and both userId and payload null.
        if (TextUtils.isEmpty(msg))
            return;

        try {
            JSONObject jo = new JSONObject(msg);
            // getJSONObject and getString throw when a key is missing, which sends control
            // straight to the catch.
            String path = jo.getJSONObject("header").getString("path");
            // A body without userId throws here, before any type is assigned.
            this.userId = jo.getJSONObject("body").getString("userId");

            // For "/request/apply": firstIndex is 1 and secondIndex is 8, so kind is "request" and
            // action is "apply". A path with no second slash makes substring throw, and the catch
            // below logs it.
            int firstIndex = path.indexOf("/") + 1;
            int secondIndex = path.indexOf("/", firstIndex);
            String kind = path.substring(firstIndex, secondIndex);
            // Everything after the second slash becomes the action, so "/friend/online/x" gives
            // action "online/x", which matches no case.
            String action = path.substring(secondIndex + 1);

            // A kind other than the three listed matches no case and leaves type -1, with userId
            // already set.
            switch (kind) {
                case REQUEST_KIND:
                    // The payload is the request ID string for every request action, even one with
                    // no matching type.
                    this.payload = jo.getJSONObject("body").getString("requestId");
                    switch (action) {
                        case APPLY_ACTION:
                            this.type = MessageConstants.typeApply;
                            break;
                        case REFUND_ACTION:
                            this.type = MessageConstants.typeRefund;
                            break;
                        case ACCEPT_ACTION:
                            this.type = MessageConstants.typeAccept;
                            break;
                    }

                    break;
                case FRIEND_KIND:
                    switch (action) {
                        case ONLINE_STATE:
                            this.type = MessageConstants.typePresence;
                            // The payload is a Boolean taken from body.online.
                            this.payload = jo.getJSONObject("body").getBoolean("online");
                            break;
                    }
                    break;
                case RICH_PRESENCE_KIND:
                    switch (action) {
                        case UPDATE_ACTION:
                            this.type = MessageConstants.typeUpdate;
                            break;
                    }
                    break;
            }
        } catch (Exception e) {
            // The exception is swallowed after logging, so the constructor never throws on bad
            // text and callers must check for type -1.
            FriendsLog.logDebug("WebSocketMessage parse error : invalid webSocket message = " + msg + " error = " + e.getMessage());
        }
    }

    /**
     * The payload is a JSON string with error_code and error_msg. A null message becomes
     * "unknown".
     */
    public static FriendWebSocketMessage error(int code, String error) {
        JSONObject jsonObject = new JSONObject();
        if (error == null) {
            error = "unknown";
        }

        try {
            jsonObject.put("error_code", code);
            jsonObject.put("error_msg", error);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The error JSON travels through the two-argument constructor, not the parsing one.
        return new FriendWebSocketMessage(MessageConstants.typeError, jsonObject.toString());
    }

    public static FriendWebSocketMessage success() {
        return new FriendWebSocketMessage(MessageConstants.typeSuccess);
    }

    public static FriendWebSocketMessage failure() {
        // failure() yields the close type, not the error type.
        return new FriendWebSocketMessage(MessageConstants.typeClose);
    }

    /**
     * Returns an object even for unreadable text, never null.
     */
    public static FriendWebSocketMessage parse(String jsonObject) {
        return new FriendWebSocketMessage(jsonObject);
    }

    public String getUserId() {
        return userId;
    }

    public Object getPayload() {
        return payload;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "WebSocketMessage type = " + type;
    }

    /**
     * 构造，用于提供不同的工厂方法
     *
     * @param type 类型
     */
    public FriendWebSocketMessage(int type) {
        this.type = type;
        this.userId = "";
    }

    /**
     * 构造，用于提供不同的工厂方法
     *
     * @param type 类型
     * @param payload 附加信息
     */
    public FriendWebSocketMessage(int type, String payload) {
        this.type = type;
        this.payload = payload;
        this.userId = "";
    }
}
