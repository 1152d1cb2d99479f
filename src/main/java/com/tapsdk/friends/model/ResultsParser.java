/*
 * Extracts the "results" array from a server response. It returns null when the response is null
 * or the key is missing or not an array, since every exception is swallowed.
 */
package com.tapsdk.friends.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResultsParser {
    private static final String RESULTS_KEY = "results";

    public static JSONArray getResults(JSONObject rps) {
        if (rps == null) return null;
        try {
            return rps.getJSONArray(RESULTS_KEY);
        } catch (Exception e) {
            return null;
        }
    }
}
