/*
 * Eagerly built singleton that hands out one shared Gson; Gson instances can be shared across
 * threads.
 */
package com.zenrotor.sdkmaster.utils;

import com.google.gson.Gson;

/** The one Gson the SDK parses server answers with. */
public class JsonHolder {
    private static final JsonHolder instance = new JsonHolder();
    private final Gson gson = new Gson();

    public static JsonHolder getInstance() {
        return instance;
    }

    public Gson getJsonParser() {
        return gson;
    }
}
