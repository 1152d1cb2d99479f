/*
 * Thin wrapper over the private SharedPreferences file game_oaid, with typed getters and setters.
 * One Editor is created in the constructor and reused for every write. Each put, remove or clear
 * commits with apply(), which updates the in-memory values at once and writes to disk
 * asynchronously.
 */
package com.base.oaid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * Description:SharedPreferences 工具
 */
public class SpHelper {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * edit() is called without a commit here; the warning is suppressed because every writer below
     * calls apply().
     */
    @SuppressLint("CommitPrefEdits")
    public SpHelper(Context context) {
        prefs = context.getSharedPreferences("game_oaid", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * 清空缓存
     */
    public void clear() {
        // Removes every key in game_oaid, not only those this class wrote.
        editor.clear();
        editor.apply();
    }

    /**
     * Getters box the primitive result; the default is returned when the key is absent, and a
     * value stored under another type makes SharedPreferences throw ClassCastException.
     */
    public Boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public Float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    public Integer getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public Long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return prefs.getStringSet(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void putFloat(String key, float value) {
        editor.putFloat(key, value);
        editor.apply();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * putLong takes a boxed Long, so a null value throws NullPointerException on unboxing.
     */
    public void putLong(String key, Long value) {
        editor.putLong(key, value);
        editor.apply();
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * The Set is handed to the editor as given, so a caller that mutates it later may affect what
     * is stored.
     */
    public void putStringSet(String key, Set<String> value) {
        editor.putStringSet(key, value);
        editor.apply();
    }

    public void remove(String key) {
        editor.remove(key);
        editor.apply();
    }

}
