package com.tapsdk.bootstrap.exception;

public class NotInitializedException extends TapException {
    public NotInitializedException() {
        // 80000 equals ErrorCodes.NOT_INITIALIZED_CODE. The description here is empty.
        super(80000, "Not initialized yet", "");
    }
}
