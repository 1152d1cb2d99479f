/*
 * Groups the friend module's fixed values: SDK identity, action and list-type strings, request
 * header names, message type codes, server error codes and tracking event names. Most enums carry
 * a string value that is sent or compared as text. RequestAction instead carries an int code,
 * which fromCode maps back to a constant.
 */
package com.tapsdk.friends.constant;

public class FriendConstants {

    public static class SdkInfo {
        public static final String name = "TDSFriendsSDK";
        public static final String version = "3.7.0";
    }

    /**
     * The value field is package-private, so only code in this package can read the action string.
     */
    public enum FriendAction {
        FOLLOW("follow"),
        UNFOLLOW("unfollow"),
        BLOCK("block"),
        UNBLOCK("unblock");

        String value;

        FriendAction(String value) {
            this.value = value;
        }
    }

    /**
     * A single SDK-level code, kept apart from the server codes in ServerErrorCodes.
     */
    public static class ErrorCode {
        public static final int code = 130001;
    }

    public static class InvitationConstants {
        public static final String INVITATION = "invitation";
    }

    /**
     * Only header names live here; their values come from the code that sets the request headers.
     */
    public static class HeaderConstants {
        public static final String headerSession = "X-LC-Session";
        public static final String headerId = "X-LC-Id";
        public static final String headerKey = "X-LC-Key";
        public static final String headerLang = "lang";
    }

    /**
     * The value strings go into cache keys, as in FriendCache.buildCacheKey, so renaming one
     * changes every key built with it. FAN serializes as "fans" and BLACK as "black", not as the
     * constant names.
     */
    public enum FriendListType {
        FRIEND("friend"),
        FOLLOW("follow"),
        FAN("fans"),
        BLACK("black"),
        FRIENDSHIP("friendship");

        public String value;

        FriendListType(String type) {
            this.value = type;
        }
    }

    /**
     * The two texts match the none and online tokens that PresenceStatus serializes.
     */
    public enum PresenceState {
        NONE("none"),
        ONLINE("online");

        public String value;

        PresenceState(String state) {
            this.value = state;
        }
    }

    /**
     * A bound of 30; FriendQuery applies its own cap of 500 and does not read this value.
     */
    public static class LimitConstants {
        public static final int maxLimit = 30;
    }

    public enum RequestAction {
        DECLINE(0),
        ACCEPT(1),
        DELETE(2);

        public int code;

        RequestAction(int code) {
            this.code = code;
        }

        /**
         * Maps a wire code back to its constant, for example 1 to ACCEPT. Any code outside 0 to 2
         * yields null, so callers must check the result before using it.
         */
        public static RequestAction fromCode(int code) {
            switch(code) {
                case 0:
                    return RequestAction.DECLINE;
                case 1:
                    return RequestAction.ACCEPT;
                case 2:
                    return RequestAction.DELETE;
                default:
                    return null;
            }
        }

    }

    /**
     * Types 0 to 2 come from request messages, 20 from presence messages and 31 from rich presence
     * updates. 100 to 102 are local results that FriendWebSocketMessage.success, error and failure
     * produce, not server messages.
     */
    public static class MessageConstants {
        /**
         * Values are plain ints compared against incoming type numbers, so no two constants may
         * share a number or a handler could not tell them apart.
         */
        public static final int typeApply = 0;
        public static final int typeRefund = 1;
        public static final int typeAccept = 2;
        public static final int typeOnline = 10;
        public static final int typeOffline  = 11;

        public static final int typeShare = 15;
        public static final int typeRequest = 16;
        public static final int typePresence = 20;
        public static final int typePresenceChange = 21;
        public static final int typeUpdate = 31;
        public static final int typeSuccess = 100;
        public static final int typeError = 101;
        public static final int typeClose = 102;


        /**
         * String keys that sit beside the type codes above; they are matched exactly, so spelling
         * changes break any code that looks them up.
         */
        public static final String  keyRequest = "request";
        public static final String  keyRichPresence = "richPresence";
        public static final String  keyFriend = "friend";
        public static final String  keyObjectId = "objectId";
    }

    public static class ServerErrorCodes {
        public static final int codeServiceUnavailable = 503;
        public static final int codeUnknown = 999;
        public static final int codeFriendLimit = 9303;
        public static final int codeFriendAlready = 9304;
    }

    /**
     * TYPE_ values are bare action words, while NAME_ values are slash-prefixed event names; both
     * are read through value.
     */
    public enum EventName {
        TYPE_FOLLOW("follow"),
        TYPE_SEND_FRIEND_REQUEST("sendFriendRequest"),
        NAME_FRIEND_SHARE_LINK_CLICK("tds/friendShareLinkClick"),
        NAME_FOLLOW("tds/friendFollow"),
        NAME_SEND_FRIEND_REQUEST("tds/friendSendFriendRequest");
        public String value;

        EventName(String action) {
            this.value = action;
        }
    }
}
