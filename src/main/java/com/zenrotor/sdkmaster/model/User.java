/*
 * Plain public-field account record. After a fast-play login, MasterActivity takes username,
 * password and fast_login_token from it, since the server created those credentials.
 */
package com.zenrotor.sdkmaster.model;

/** An account as the server returns it on login, register and user queries. */
public class User {
    public String mem_id;
    public String uid;
    public String uuid;
    public String user_token;
    public String cp_user_token;
    public String username;
    public String password;
    public String fast_login_token;
    /** Real-name page, opened after login while auth_info is not verified. */
    public String url;
    public String nickName;
    public String avatarUrl;
    public FloatInfo float_point;
    public Notice notice;
    public InnerAuthInfo auth_info;
}
