// Stand-in for the cloud storage SDK's block (cn.leancloud.LCBlockRelation), not served here: a row
// {blocker: id, user: the blocked user's id}.
package cn.leancloud;

public class LCBlockRelation extends LCObject {

    static final String CLASS_NAME = "_BlockRelation";

    public LCBlockRelation() {
        super(CLASS_NAME);
    }

    /** The blocked user. */
    public LCUser getUser() {
        return user("user");
    }
}
