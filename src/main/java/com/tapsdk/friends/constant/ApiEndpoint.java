/*
 * Lists the relative paths of the friend service's HTTP endpoints, each read through the public
 * path field. BASE_URL differs from the rest: it holds a host suffix starting with a dot rather
 * than a path. Paths ending in "?" or "?ids=" expect the caller to append query parameters, while
 * the others are used as they are.
 */
package com.tapsdk.friends.constant;

public enum ApiEndpoint {

    BASE_URL(".cloud.tds1.tapapis.cn"),
    RICH_CONFIG("/friend/v1/rich-presence/config"),

    SET_RICH("/friend/v1/rich-presence/users/me"),
    /**
     * The caller appends the id list directly after the equals sign.
     */
    QUERY_RICH("/friend/v1/rich-presence/users?ids="),

    FOLLOW_TAP("/friend/v1/thirdparty/follow"),
    UNFOLLOW_TAP("/friend/v1/thirdparty/unfollow"),
    BLOCK_TAP("/friend/v1/thirdparty/block"),
    UNBLOCK_TAP("/friend/v1/thirdparty/unblock"),

    QUERY_THIRD_PARTY_FRIEND("/friend/v1/thirdparty/mutual-list?"),
    QUERY_THIRD_PARTY_FOLLOW("/friend/v1/thirdparty/follow-list?"),
    QUERY_THIRD_PARTY_FANS("/friend/v1/thirdparty/fans-list?"),
    QUERY_THIRD_PARTY_BLOCK("/friend/v1/thirdparty/block-list?"),

    QUERY_FOLLOW("/friend/v2/follow-list?"),
    QUERY_FANS("/friend/v2/fans-list?"),
    QUERY_BLOCK("/friend/v2/block-list?"),
    QUERY_FRIEND("/friend/v2/mutual-list?"),

    BLOCK("/friend/v2/block"),
    UNBLOCK("/friend/v2/unblock"),
    FOLLOW("/friend/v2/follow"),
    UNFOLLOW("/friend/v2/unfollow"),

    TRACK_EVENT("/friend/v1/monitor/logging"),
    ENABLE_PUSH_REMOTE_MESSAGE("/friend/v2/rich-presence/config/remote-message"),
    QUERY_FRIENDSHIP("/friend/v2/friends-list?");

    public String path;

    ApiEndpoint(String path) {
        this.path = path;
    }

}
