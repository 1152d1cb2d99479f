/*
 * Both outcomes repeat the type next to a string code and message.
 */
package com.zenrotor.gamesdk.listener;

/** Logout result; type 1 normal logout, 2 switch account, 3 token invalid. */
public interface OnLogoutListener {
    void logoutSuccess(int type, String code, String msg);

    void logoutError(int type, String code, String msg);
}
