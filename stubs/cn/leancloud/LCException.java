// Stand-in for the cloud storage SDK's error (cn.leancloud.LCException), not served here. The stand-in uses
// HTTP-like codes: 400 a bad request, 404 nothing found, 409 a conflict with the stored state.
package cn.leancloud;

public class LCException extends Exception {

    private final int code;

    public LCException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
