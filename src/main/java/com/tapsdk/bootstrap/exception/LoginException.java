/*
 * Login failure exception using ResultCodes.LOGIN_FAILED_CODE, 0x9005, with a fixed message and a
 * description supplied by the caller.
 */
package com.tapsdk.bootstrap.exception;

import com.tapsdk.bootstrap.constants.ErrorCodes;

public class LoginException extends TapException {
    public LoginException(String description) {
        super(ErrorCodes.ResultCodes.LOGIN_FAILED_CODE, "login fail", description);
    }
}
