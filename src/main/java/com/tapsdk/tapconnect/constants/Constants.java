/*
 * Fixed SDK identity values, shared codes and two port numbers. NAME also keys the registered
 * network client.
 */
package com.tapsdk.tapconnect.constants;

public class Constants {
    public static class Info {
        public static final String NAME = "TapConnect";
        public static final String VERSION = "3.22.0";
    }

    public static class Codes {
        public static final int PORT_PRIMARY = 9303;
        public static final int PORT_BACKUP = 9304;
        public static final int ERROR_GENERIC = 999;
    }

}
