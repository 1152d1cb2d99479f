/*
 * Success carries nothing; failure carries a message string.
 */
package com.zenrotor.gamesdk.listener;

/** Role upload result. */
public interface SubmitRoleInfoCallBack {
    void submitSuccess();

    void submitFail(String msg);
}
