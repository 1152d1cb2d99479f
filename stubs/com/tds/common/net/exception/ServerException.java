// Stand-in for the outside common SDK's HTTP error (com.tds.common.net.exception.ServerException): a reply
// whose status is outside 2xx.
package com.tds.common.net.exception;

public class ServerException extends Exception {

    public final int statusCode;
    public final String message;
    public final String responseBody;

    public ServerException(int statusCode, String message, String responseBody) {
        super(message);
        this.statusCode = statusCode;
        this.message = message;
        this.responseBody = responseBody;
    }
}
