/*
 * Holds formatting helpers for user-facing messages.
 */
package com.zenrotor.sdkmaster.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Text formats for messages shown to the user. */
public class StringFormat {

    /** The message after the time of day, as a log line shows it. */
    public static String logcatFormat(String msg) {
        // A new SimpleDateFormat per call, since that class is not thread-safe. For "ok" the
        // result looks like "13:05:09.042  ok", with two spaces before the message.
        return new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date()) + "  " + msg;
    }
}
