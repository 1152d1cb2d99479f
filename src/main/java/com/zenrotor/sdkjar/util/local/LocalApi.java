/*
 * A process-wide singleton over one private SharedPreferences file, fetched on each call through
 * the app context from Utils.getApp. Crash text builds up until it is cleared. The init-day pair
 * lets callers act once per calendar day: check isFirstInitToday, then record the day with
 * updateLastInitTime.
 */
package com.zenrotor.sdkjar.util.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** What the SDK keeps on the device between starts: the crash log and the day of the last init. */
public class LocalApi {
    private static final String KEY_CRASH_LOG = "crash_log";
    private static final String KEY_LAST_INIT_DAY = "last_init_day";
    private static final LocalApi instance = new LocalApi();

    public static LocalApi getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences("zenrotor_local", Context.MODE_PRIVATE);
    }

    public String getUncaughtExceptionLog() {
        return prefs().getString(KEY_CRASH_LOG, "");
    }

    /** Written at once: the process may end right after a crash. */
    public void appendUncaughtExceptionLog(String log) {
        prefs().edit().putString(KEY_CRASH_LOG, getUncaughtExceptionLog() + log).commit();
    }

    public void clearExceptionLog() {
        prefs().edit().remove(KEY_CRASH_LOG).apply();
    }

    public boolean isFirstInitToday() {
        // Compares yyyyMMdd strings, so the result stays true until updateLastInitTime has run
        // today, including when no day is stored yet.
        return !today().equals(prefs().getString(KEY_LAST_INIT_DAY, ""));
    }

    public void updateLastInitTime() {
        prefs().edit().putString(KEY_LAST_INIT_DAY, today()).apply();
    }

    private static String today() {
        // The day follows the device's default time zone; Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
