/*
 * Wraps one page of third-party friends, exposing the inherited list and cursor under a
 * friend-specific getter and printing both.
 */
package com.tapsdk.friends.model;

import java.util.List;

/**
 * 获取好友列表时返回具体的好友数据。主要包含了好友列表数据，游标信息
 */
public class FriendPage extends PagedList<ThirdPartyFriend> {

    public FriendPage(List<ThirdPartyFriend> list, String cursor) {
        super(list, cursor);
    }

    public List<ThirdPartyFriend> getFriends() {
        return getList();
    }

    @Override
    public String toString() {
        return "data = " + getFriends() + " , cursor = " + getCursor();
    }
}
