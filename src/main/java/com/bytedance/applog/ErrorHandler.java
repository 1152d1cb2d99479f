/*
 * Callback receiving an error message together with the Throwable behind it.
 */
package com.bytedance.applog;

public interface ErrorHandler {
    void onError(String message, Throwable e);
}
