/*
 * Failure carries an integer code and message; success carries nothing.
 */
package com.zenrotor.gamesdk.listener;

/** Ad SDK init result. */
public interface TTInitCallBack {
    void initSuccess();

    void initFail(int code, String msg);
}
