/*
 * Public fields. The two-argument constructor sets mem_id and user_token and leaves username and
 * password null.
 */
package com.zenrotor.sdkmaster.model;

/** Account fields of login and register requests; sent as "mem-<field>". */
public class Mem {
    public String username;
    public String password;
    public String mem_id;
    public String user_token;

    public Mem() {
    }

    public Mem(String mem_id, String user_token) {
        this.mem_id = mem_id;
        this.user_token = user_token;
    }
}
