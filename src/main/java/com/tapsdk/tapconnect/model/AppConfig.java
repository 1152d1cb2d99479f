/*
 * Models the remote app configuration: app identity, whether the panel is active, two themes and
 * per-function switches. fromJson reads the server or cached JSON, and save writes the same keys
 * back to SharedPreferences. load reads that cache back, falling back to defaults. Missing fields
 * keep their defaults rather than failing, so callers get an object from any non-null input.
 */
package com.tapsdk.tapconnect.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {

    /**
     * save and load share this preferences file and key, which makes the cache a single JSON
     * string.
     */
    private static final String PREFS_NAME = "tap_connect_config";
    private static final String PREFS_KEY_CONFIG = "tap_connect_config_key";

    public static final String PLAYER_ICON = "playerIcon";
    public static final String REVIEWS = "reviews";
    public static final String SHARE = "share";
    public static final String MOMENT = "moment";

    public static final String DEFAULT_THEME = "default";
    public static final String CUSTOM = "custom";

    public String appName;
    public String appIcon;
    public String appId = "";
    public String sharedUrl = "";
    /**
     * Defaults to true, so a config lacking a "config" object, or a fresh default one, counts as
     * active.
     */
    public boolean isActive = true;
    public Theme entryTheme;
    public Theme infoBackgroundTheme;
    public List<Function> functions;


    public AppConfig() {

    }

    /**
     * Returns null only for a null context. A missing, empty or unparsable stored string yields a
     * default config: active, with no functions and null themes.
     */
    public static AppConfig load(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs != null) {
            String data = prefs.getString(PREFS_KEY_CONFIG, "");
            if (!TextUtils.isEmpty(data)) {
                try {
                    return fromJson(new JSONObject(data));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        return new AppConfig();
    }

    /**
     * Returns null only for null input. The opt getters supply defaults, so absent keys give empty
     * strings and an active config. A present "config" without "entryTheme" still gets a Theme of
     * type "default". An absent "config" leaves both themes and the function list null.
     */
    public static AppConfig fromJson(JSONObject jo) {
        if (jo == null) {
            return null;
        }

        AppConfig appConfig = new AppConfig();
        try {
            appConfig.appName = jo.optString("app_name");
            appConfig.appIcon = jo.optString("app_icon");
            appConfig.appId = jo.optString("app_id");
            appConfig.sharedUrl = jo.optString("shared_url");

            JSONObject config = jo.optJSONObject("config");

            if (config != null) {
                appConfig.isActive = config.optBoolean("isActive", true);
                appConfig.entryTheme = new Theme(config.optJSONObject("entryTheme"));
                appConfig.infoBackgroundTheme = new Theme(config.optJSONObject("infoBackgroundTheme"));

                JSONArray functions = config.optJSONArray("functionList");
                if (functions != null) {
                    appConfig.functions = new ArrayList<>();
                    int size = functions.length();
                    for (int i = 0; i < size; i++) {
                        // A null array element becomes a Function with a null name and isActive
                        // true, which never matches any name looked up.
                        appConfig.functions.add(new Function(functions.optJSONObject(i)));
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return appConfig;

    }

    /**
     * Unlisted names count as active and the first match wins. Example: with functions [share:
     * false], "share" gives false, while "moment" and an empty name give true.
     */
    public boolean isFunctionActive(String name) {
        if (TextUtils.isEmpty(name)) {
            return true;
        }
        if (functions != null && functions.size() > 0) {
            for (Function f : functions) {
                if (f != null && name.equals(f.name)) {
                    return f.isActive;
                }
            }
        }
        return true;
    }

    /**
     * Writes the same keys fromJson reads, so a reload gives the same answers. An empty function
     * list is left out and reloads as null, which isFunctionActive treats the same way. apply
     * writes the value to disk asynchronously.
     */
    public void save(Context context) {
        if (context == null) {
            return;
        }
        JSONObject data = new JSONObject();

        try {
            data.put("app_name", appName);
            data.put("app_id", appId);
            data.put("app_icon", appIcon);
            data.put("shared_url", sharedUrl);

            JSONObject config = new JSONObject();
            config.put("isActive", isActive);
            if (entryTheme != null) {
                config.put("entryTheme", entryTheme.toJson());
            }
            if (infoBackgroundTheme != null) {
                config.put("infoBackgroundTheme", infoBackgroundTheme.toJson());
            }

            if (functions != null && functions.size() > 0) {
                JSONArray functionArray = new JSONArray();
                for (final Function f : functions) {
                    functionArray.put(f.toJson());
                }
                config.put("functionList", functionArray);
            }

            data.put("config", config);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(PREFS_KEY_CONFIG, data.toString());
            editor.apply();
        }
    }

    /**
     * One switch from "functionList". A null JSON object leaves it active with no name.
     */
    public static class Function {
        public boolean isActive = true;
        public String name;

        Function(JSONObject jo) {
            if (jo != null) {
                isActive = jo.optBoolean("isActive", true);
                name = jo.optString("name");
            }
        }

        public Function(String name, boolean isActive) {
            this.name = name;
            this.isActive = isActive;
        }

        JSONObject toJson() {
            JSONObject jo = new JSONObject();
            try {
                jo.put("isActive", isActive);
                jo.put("name", name);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return jo;
        }
    }

    /**
     * type is "default" unless the JSON names another. customUrl is set only from a present JSON
     * object.
     */
    public static class Theme {
        public String type = DEFAULT_THEME;
        public String customUrl;

        Theme(JSONObject jo) {
            if (jo != null) {
                this.type = jo.optString("type", DEFAULT_THEME);
                this.customUrl =  jo.optString("customUrl");
            }
        }

        public Theme(String type, String customUrl) {
            this.type = type;
            this.customUrl = customUrl;
        }

        JSONObject toJson() {
            JSONObject jo = new JSONObject();
            try {
                jo.put("type", type);
                jo.put("customUrl", customUrl);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return jo;
        }
    }




}
