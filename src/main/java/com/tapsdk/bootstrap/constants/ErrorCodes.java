/*
 * Collects the SDK's numeric error codes, message text and log tag as constants that the exception
 * classes and the network code read instead of literal numbers. Top-level codes lie in the 80000
 * range, while ResultCodes adds hex codes such as 0x9001, which is 36865 in decimal.
 */
package com.tapsdk.bootstrap.constants;

public class ErrorCodes {
    public static final int NOT_INITIALIZED_CODE = 80000;
    public static final int TAPSDK_NOT_INITIALIZED_CODE = 80001;
    public static final int INVALID_ACCOUNT_CODE = 80004;
    public static final int SERVER_ERROR_CODE = 80007;

    public static class NotInitMessages {
        public static final String NOT_INITIALIZED_MESSAGE = "TapSdk not initialized yet";
    }

    public static class ResultCodes {
        /**********************
         * init errors
         */
        public static final int ALREADY_INITIALIZED_CODE = 0x9001;
        public static final int INIT_TWICE_CODE = 0x9002;
        /**********************
         * other errors
         */
        public static final int TAPSDK_NOT_INIT_CODE = TAPSDK_NOT_INITIALIZED_CODE;
        public static final int NOT_INIT_CODE = NOT_INITIALIZED_CODE;
        public static final int LOGIN_FAILED_CODE = 0x9005;
        public static final int LOGIN_ERROR_CODE = 0x9006;
        public static final int INVALID_ACCOUNT_CODE = ErrorCodes.INVALID_ACCOUNT_CODE;
        public static final int INVALID_LEADERBOARD_CODE = 0x9007;
    }

    public static class LogTags {
        public static final String TAG = "TapSDK";
    }
}
