/*
 * Holds the string values "1" and "0" used as yes and no flags.
 */
package com.taptap.sdk.status;

public class StatusFlags {
    public static final String FLAG_YES = "1";
    public static final String FLAG_NO = "0";
}
