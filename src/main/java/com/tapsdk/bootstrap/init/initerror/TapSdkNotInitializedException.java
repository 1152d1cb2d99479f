/*
 * Not-initialised exception with code 80001 that reuses the same not-initialised text as both
 * message and description, so getMessage() returns that text as well.
 */
package com.tapsdk.bootstrap.init.initerror;

import com.tapsdk.bootstrap.constants.ErrorCodes;
import com.tapsdk.bootstrap.exception.TapException;

public class TapSdkNotInitializedException extends TapException {
    public TapSdkNotInitializedException() {
        super(ErrorCodes.ResultCodes.TAPSDK_NOT_INIT_CODE, ErrorCodes.NotInitMessages.NOT_INITIALIZED_MESSAGE, ErrorCodes.NotInitMessages.NOT_INITIALIZED_MESSAGE);
    }
}
