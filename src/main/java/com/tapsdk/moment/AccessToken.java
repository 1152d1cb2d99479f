/*
 * Parses a JSON text into the key id and MAC key fields; getString throws JSONException when
 * either key is missing, so no half-filled token is ever returned.
 */
package com.tapsdk.moment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's MAC token, read from the JSON that the login service hands out.
 */
public class AccessToken {

    public String kid;

    public String mac_key;

    public AccessToken(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        kid = object.getString("kid");
        mac_key = object.getString("mac_key");
    }
}
