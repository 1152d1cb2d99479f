/*
 * Builds the base fields of every request in a sorted TreeMap, so signing always sees the same
 * order. getEventInfo lays an event's "event-" fields over that base. Each call builds a new map,
 * so callers may change it freely.
 */
package com.zenrotor.sdkmaster.utils;

import android.os.Build;

import com.game.sdk.SdkNativeConstant;
import com.zenrotor.gamesdk.HuoApplication;
import com.zenrotor.gamesdk.SdkConfig;
import com.zenrotor.sdkmaster.SdkConstant;
import com.zenrotor.sdkmaster.model.Event;

import java.util.Map;
import java.util.TreeMap;

/** The common fields of every request: app, channel, user token and device. */
public class PhoneInfoMap {
    private static final PhoneInfoMap instance = new PhoneInfoMap();

    public static PhoneInfoMap getInstance() {
        return instance;
    }

    /**
     * Uses whatever oaid HuoApplication holds at call time.
     */
    public Map<String, String> getPhoneInfo() {
        return getPhoneInfo(HuoApplication.getOaid());
    }

    public Map<String, String> getPhoneInfo(String oaid) {
        Map<String, String> info = new TreeMap<>();
        // Null values become empty strings through text(), so these keys are always present.
        info.put("app_id", text(SdkNativeConstant.APP_ID));
        info.put("agent", text(SdkNativeConstant.HS_AGENT));
        info.put("user_token", text(SdkConstant.userToken));
        info.put("device_id", text(oaid));
        info.put("os", "android");
        info.put("os_version", text(Build.VERSION.RELEASE));
        info.put("model", text(Build.MODEL));
        info.put("sdk_version", SdkConfig.SDK_VERSION);
        // Whole Unix seconds, so 12345678 ms gives "12345"; the value is taken fresh on each call.
        info.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return info;
    }

    public Map<String, String> getEventInfo(Event event) {
        Map<String, String> info = getPhoneInfo();
        // Added after the base fields, so an event key would replace a base key of the same name;
        // the "event-" prefix keeps the two sets apart.
        info.putAll(MapUtil.format(event));
        return info;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
