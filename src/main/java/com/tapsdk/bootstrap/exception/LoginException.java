package com.tapsdk.bootstrap.exception;

public class LoginException extends TapException {
    public LoginException(String description) {
        // 36869 is 0x9005, the value of ResultCodes.LOGIN_FAILED_CODE.
        super(36869, "login fail", description);
    }
}
