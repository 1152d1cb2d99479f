/*
 * Holds fixed SDK values: the name under which HttpRequest looks up its API client, the version it
 * sends as sdk_ver, two ports and the 999 failure code.
 */
package com.tapsdk.tapconnect.constants;

public class AppConstants {

    public static class SdkInfo {
        public static final String sdkName = "TapConnect";
        public static final String sdkVersion = "3.22.0";
    }

    public static class ServerCodes{
        public static final int primaryPort = 9303;
        public static final int secondaryPort = 9304;

        /**
         * Generic failure code passed to Callback.onFail.
         */
        public static final int errorCode = 999;
    }


}
