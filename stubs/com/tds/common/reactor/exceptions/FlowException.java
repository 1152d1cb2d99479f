// Stand-in for the outside common SDK's coded error (com.tds.common.reactor.exceptions.FlowException).
package com.tds.common.reactor.exceptions;

public class FlowException extends RuntimeException {

    public final int code;

    public FlowException(int code, String message) {
        super(message);
        this.code = code;
    }
}
