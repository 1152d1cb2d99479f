/*
 * Account error carrying code 80004 and the fixed message "invalid account", plus a description
 * supplied by the caller.
 */
package com.tapsdk.bootstrap.exception;

import com.tapsdk.bootstrap.constants.ErrorCodes;

public class InvalidAccountException extends TapException {
    public InvalidAccountException(String description) {
        super(ErrorCodes.INVALID_ACCOUNT_CODE, "invalid account", description);
    }
}
