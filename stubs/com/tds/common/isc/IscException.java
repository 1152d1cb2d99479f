// Stand-in for the outside common SDK's cross-SDK call error (com.tds.common.isc.IscException).
package com.tds.common.isc;

public class IscException extends Exception {

    public IscException(String message, Throwable cause) {
        super(message, cause);
    }
}
