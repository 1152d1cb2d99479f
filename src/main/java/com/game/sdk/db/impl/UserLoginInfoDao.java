package com.game.sdk.db.impl;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/** Accounts signed in on this device (name, password, fast-login token), for the next login. */
public class UserLoginInfoDao {
    private static UserLoginInfoDao instance;
    private final SharedPreferences prefs;

    private UserLoginInfoDao(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
    }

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
        } catch (JSONException e) {
            e.printStackTrace();
        }
        prefs.edit().putString(username, account.toString()).apply();
    }

    public void delete(String username) {
        prefs.edit().remove(username).apply();
    }
}
