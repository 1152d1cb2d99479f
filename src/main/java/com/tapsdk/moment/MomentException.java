package com.tapsdk.moment;

public class MomentException extends Exception {

    /**
     * Stays 0 when a constructor without a code is used.
     */
    public int errorCode;

    public MomentException(String message) {
        super(message);
    }

    public MomentException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public MomentException(String message, Throwable cause) {
        super(message, cause);
    }

    public MomentException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
