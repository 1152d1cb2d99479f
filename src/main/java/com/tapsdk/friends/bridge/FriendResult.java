/*
 * Carries a success flag, a message and a code (0 when the two-argument constructor is used) for a
 * bridge call; toJson serializes it through FriendJsonMapper.
 */
package com.tapsdk.friends.bridge;

public class FriendResult {

    public boolean success;
    public String message;
    public int code;

    public FriendResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public String toJson() {
        return FriendJsonMapper.toJson(this);
    }

    public FriendResult(boolean success, String message, int code) {
        this.success = success;
        this.message = message;
        this.code = code;
    }

}
