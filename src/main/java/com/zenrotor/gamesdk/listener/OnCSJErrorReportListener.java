/*
 * Implemented by the caller; neither method carries any data.
 */
package com.zenrotor.gamesdk.listener;

/** Ad error report result. */
public interface OnCSJErrorReportListener {
    void reportSuccess();

    void reportFailure();
}
