/*
 * Raised for a second initialisation, with code 0x9001 (36865), a fixed message and an empty
 * description.
 */
package com.tapsdk.bootstrap.init.initerror;

import com.tapsdk.bootstrap.constants.ErrorCodes.ResultCodes;
import com.tapsdk.bootstrap.exception.TapException;

public class AlreadyInitializedException extends TapException {
    public AlreadyInitializedException() {
        super(ResultCodes.ALREADY_INITIALIZED_CODE, "you shouldn't init twice", "");
    }
}
