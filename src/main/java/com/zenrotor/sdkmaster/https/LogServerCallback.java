/*
 * Passes false to the base constructor and discards the data and message of a success.
 */
package com.zenrotor.sdkmaster.https;

/** Callback for reports whose answer nobody waits for: no toast, nothing done. */
public class LogServerCallback extends BaseServerCallback<Object> {

    public LogServerCallback() {
        super(false);
    }

    @Override
    public void onSuccess(Object data, String msg) {
    }
}
