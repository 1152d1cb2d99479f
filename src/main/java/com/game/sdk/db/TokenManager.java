/*
 * Stores one token string in a private preferences file under a single key; save writes it, clear
 * removes it, and isLogin reads it back, reopening the file through prefs() on every call.
 */
package com.game.sdk.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

/** The signed-in user's token, kept on the device; no token means nobody is signed in. */
public class TokenManager {
    private static final String KEY_TOKEN = "user_token";

    private static SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences("zenrotor_token", Context.MODE_PRIVATE);
    }

    public static void save(String token) {
        prefs().edit().putString(KEY_TOKEN, token).apply();
    }

    public static boolean isLogin() {
        // An empty string saved through save() counts as signed out, the same as no entry at all.
        return !TextUtils.isEmpty(prefs().getString(KEY_TOKEN, null));
    }

    public static void clear() {
        prefs().edit().remove(KEY_TOKEN).apply();
    }
}
