/*
 * Both outcomes carry a code and a message as strings.
 */
package com.zenrotor.gamesdk.listener;

/** SDK init result. */
public interface OnInitSdkListener {
    void initSuccess(String code, String msg);

    void initError(String code, String msg);
}
