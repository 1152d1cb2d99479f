/*
 * Enumerates the friend and connection events, each paired with a fixed integer code held in the
 * public code field.
 */
package com.tapsdk.friends.bridge;

enum FriendEventType {
    ON_REQUEST_COMING(1),
    ON_REQUEST_ACCEPT(2),
    ON_REQUEST_DECLINE(3),
    ON_FRIEND_ONLINE(4),
    ON_FRIEND_OFFLINE(5),
    ON_RICH_PRESENCE_CHANGED(6),
    ON_FRIEND_ADD(7),
    ON_CONNECTED(8),
    ON_DISCONNECTED(9),
    ON_CONNECTED_ERROR(10),
    ON_SEND_FRIENDS_TO_SHARE(11);
    public int code;

    FriendEventType(int eventCode) {
        this.code = eventCode;
    }
}
