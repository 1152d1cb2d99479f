/*
 * Keeps one preferences entry per username, whose value is a JSON text holding the password, the
 * token and the save time in milliseconds. save overwrites an account's entry and stamps the
 * current time, delete removes it, and getLastAccount scans every entry for the newest stamp. One
 * shared instance is built lazily.
 */
package com.game.sdk.db.impl;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** Accounts signed in on this device (name, password, fast-login token), for the next login. */
public class UserLoginInfoDao {
    private static UserLoginInfoDao instance;
    private final SharedPreferences prefs;

    private UserLoginInfoDao(Context context) {
        // The application context is kept instead of the caller's, so the long-lived singleton
        // does not hold on to an activity.
        prefs = context.getApplicationContext().getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads cannot each build an instance; once it exists, later context
     * arguments are ignored.
     */
    public static synchronized UserLoginInfoDao getInstance(Context context) {
        if (instance == null) {
            instance = new UserLoginInfoDao(context);
        }
        return instance;
    }

    public boolean contains(String username) {
        return prefs.contains(username);
    }

    public void save(String username, String password, String token) {
        JSONObject account = new JSONObject();
        try {
            account.put("password", password);
            account.put("token", token);
            account.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        prefs.edit().putString(username, account.toString()).apply();
    }

    /** The account saved last: name, password and token; null when none is saved. */
    public String[] getLastAccount() {
        String[] last = null;
        long lastTime = -1;
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            try {
                JSONObject account = new JSONObject((String) entry.getValue());
                // Strict greater-than keeps the first entry seen when two share a time, and an
                // entry without a time reads as 0, which still beats the starting -1.
                if (account.optLong("time") > lastTime) {
                    lastTime = account.optLong("time");
                    last = new String[]{entry.getKey(), account.optString("password"), account.optString("token")};
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return last;
    }

    public void delete(String username) {
        prefs.edit().remove(username).apply();
    }
}
