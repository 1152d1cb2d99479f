/*
 * Pairs a friendship request object from the LeanCloud library with a FriendInfo when one is
 * known.
 */
package com.tapsdk.friends.model;

import cn.leancloud.LCFriendshipRequest;

/**
 * 好友申请请求的返回结果
 */
public class FriendshipRequest {
    private final LCFriendshipRequest request;
    private FriendInfo friendInfo;

    /**
     * Leaves friendInfo null, so callers of getFriendInfo must handle a missing value.
     */
    public FriendshipRequest(LCFriendshipRequest request){
        this.request = request;
    }

    public FriendshipRequest(LCFriendshipRequest request, FriendInfo friendInfo){
        this.request = request;
        this.friendInfo = friendInfo;
    }

    /**
     * 获取好友信息
     *
     * @return 好友信息
     */
    public FriendInfo getFriendInfo() {
        return friendInfo;
    }

    /**
     * 获取请求对象
     *
     * @return 请求对象
     */
    public LCFriendshipRequest getRequest() {
        return request;
    }

    @Override
    public String toString() {
        return "TDSFriendshipRequest{" +
                "lcFriendshipRequest=" + request +
                ", friendInfo=" + friendInfo +
                '}';
    }
}
