/*
 * Public-field carrier. The constructor takes the member id, uid and token, while uuid, ddm,
 * names, avatar and authInfo's contents are left for assignment afterwards.
 */
package com.zenrotor.gamesdk.model;

/** Login success handed to the game. */
public class LogincallBack {
    public String mem_id;
    public String uid;
    public String user_token;
    public String uuid;
    public String ddm;
    public String nickName;
    public String avatarUrl;
    /**
     * Created eagerly, so authInfo is not null unless reassigned; its flag starts false and its
     * strings null.
     */
    public AuthInfo authInfo = new AuthInfo();

    public LogincallBack(String mem_id, String uid, String user_token) {
        this.mem_id = mem_id;
        this.uid = uid;
        this.user_token = user_token;
    }

    /** Real-name state of the account. */
    public static class AuthInfo {
        public boolean isAuthentication;
        public String realname;
        public String idNumber;
        public String birthday;
    }
}
