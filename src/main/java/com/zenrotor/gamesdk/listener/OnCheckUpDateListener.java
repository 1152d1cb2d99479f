/*
 * Success carries a version string; failure carries nothing at all.
 */
package com.zenrotor.gamesdk.listener;

/** Update check result. */
public interface OnCheckUpDateListener {
    void checkSuccess(String version);

    void checkError();
}
