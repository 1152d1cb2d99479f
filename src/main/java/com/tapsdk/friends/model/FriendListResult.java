/*
 * Presents the paged list of FriendInfo as a friend list: getFriends returns the same list object
 * as getList, and PagedList keeps the cursor.
 */
package com.tapsdk.friends.model;

import java.util.List;

public class FriendListResult extends PagedList<FriendInfo> {

    public FriendListResult(List<FriendInfo> friendList, String cursor) {
        super(friendList, cursor);
    }

    public List<FriendInfo> getFriends() {
        return getList();
    }

    @Override
    public String toString() {
        return "data = " + getFriends().toString() +
                "cursor = " + getCursor();
    }
}
