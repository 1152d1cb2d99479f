// Stand-in for the outside common SDK's device id holder (com.tds.common.utils.GUIDHelper): a random id made
// once and kept in SharedPreferences.
package com.tds.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public enum GUIDHelper {
    INSTANCE;

    private static final String PREFS = "tds_guid";
    private static final String KEY = "uid";

    private volatile String uid;

    /** Reads the kept id, or makes and keeps a new one. */
    public synchronized void init(Context context) {
        if (uid != null) {
            return;
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String saved = prefs.getString(KEY, null);
        if (saved == null) {
            saved = UUID.randomUUID().toString();
            prefs.edit().putString(KEY, saved).apply();
        }
        uid = saved;
    }

    /** Null before init. */
    public String getUID() {
        return uid;
    }
}
