// Stand-in for the cloud storage SDK's friend request (cn.leancloud.LCFriendshipRequest), not served here: a row
// {user: sender id, friend: receiver id, status: "pending" | "accepted" | "declined", attributes}.
package cn.leancloud;

public class LCFriendshipRequest extends LCObject {

    static final String CLASS_NAME = "_FriendshipRequest";

    public LCFriendshipRequest() {
        super(CLASS_NAME);
    }

    public LCUser getSourceUser() {
        return user("user");
    }

    public LCUser getFriend() {
        return user("friend");
    }
}
