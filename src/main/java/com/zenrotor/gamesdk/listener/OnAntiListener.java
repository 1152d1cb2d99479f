/*
 * Implemented by the game; success carries is_ok besides code and message.
 */
package com.zenrotor.gamesdk.listener;

/** Anti-addiction check result. */
public interface OnAntiListener {
    void antiSuccess(String code, String msg, String is_ok);

    void antiError(String code, String msg);
}
