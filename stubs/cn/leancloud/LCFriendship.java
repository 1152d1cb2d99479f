// Stand-in for the cloud storage SDK's friendship (cn.leancloud.LCFriendship), not served here: a row
// {user: id, followee: friend's id, attributes}, one each way for two friends.
package cn.leancloud;

public class LCFriendship extends LCObject {

    static final String CLASS_NAME = "_Followee";

    public LCFriendship() {
        super(CLASS_NAME);
    }
}
