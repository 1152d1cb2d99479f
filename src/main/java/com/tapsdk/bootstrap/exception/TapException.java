/*
 * Base unchecked exception for the SDK, holding a numeric code, a short message and a description.
 * toJson writes only code and description into a JSON string, and getMessage() returns the
 * description because that is what the constructor passes to the superclass.
 */
package com.tapsdk.bootstrap.exception;

import org.json.JSONException;
import org.json.JSONObject;

public class TapException extends RuntimeException {
    public final int code;

    public final String message;

    public final String description;

    public TapException(int code, String message, String description) {
        super(description);
        this.code = code;
        this.message = message;
        this.description = description;
    }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", this.code);
            jsonObject.put("error_description", this.description);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
