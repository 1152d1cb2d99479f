/*
 * Signals use before initialisation, with code 80000 and a fixed message; its constructor takes no
 * arguments.
 */
package com.tapsdk.bootstrap.exception;

import com.tapsdk.bootstrap.constants.ErrorCodes;

public class NotInitializedException extends TapException {
    public NotInitializedException() {
        // The description here is empty.
        super(ErrorCodes.NOT_INITIALIZED_CODE, "Not initialized yet", "");
    }
}
