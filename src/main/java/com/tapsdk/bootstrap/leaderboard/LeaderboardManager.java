/*
 * Lazily created singleton that turns a leaderboard name and paging values into a GET request,
 * parses the reply into LeaderboardEntry objects and reports the outcome through a callback. Each
 * call builds a new ApiRequest, and the manager keeps no state between calls. Every outcome,
 * including an empty name, reaches the caller only through onSuccess or onError, and a null
 * callback silences all of them.
 */
package com.tapsdk.bootstrap.leaderboard;

import com.tapsdk.bootstrap.Callback;
import com.tapsdk.bootstrap.constants.ErrorCodes;
import com.tapsdk.bootstrap.exception.TapException;
import com.tapsdk.bootstrap.network.ApiRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaderboardManager {
    /**
     * The enum holder is initialised on the first getInstance call, and JVM class initialisation
     * makes creating the single instance thread-safe.
     */
    private static enum SingletonHolder{
        INSTANCE;
        private final LeaderboardManager instance;
        private SingletonHolder(){instance = new LeaderboardManager();}
    }

    public static LeaderboardManager getInstance() { return SingletonHolder.INSTANCE.instance; }

    private LeaderboardManager() { }

    public void loadLeaderboard(String statisticName, int skip, int limit, Callback<List<LeaderboardEntry>> callback) {
        if (statisticName != null && statisticName.length() != 0) {
            Map<String, String> request = new HashMap<>();
            request.put("type", statisticName);
            // Paging values are sent as decimal strings, so skip 20 and limit 10 become "20" and
            // "10"; no range check is applied to either.
            request.put("skip", skip + "");
            request.put("limit", limit + "");

            // Passing a params map selects ApiRequest's GET constructor.
            new ApiRequest("/friend/v2/taptap/leadboard", request, new ApiRequest.ResponseListener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONArray jsonArray = response.getJSONArray("results");
                        int count = jsonArray.length();
                        List<LeaderboardEntry> dataList = new ArrayList<>();

                        // Rows rejected by fromJson are dropped, so three results with one missing
                        // rank produce a list of two. An element that is not an object throws out
                        // of the loop and fails the whole response.
                        for (int i = 0; i < count; i++) {
                            LeaderboardEntry data = LeaderboardEntry.fromJson(jsonArray.getJSONObject(i));
                            if (data != null) {
                                dataList.add(data);
                            }
                        }
                        if (callback != null) {
                            callback.onSuccess(dataList);
                        }
                    } catch (JSONException e) {
                        if (callback != null) {
                            // A missing or malformed results array is reported with code 80000,
                            // using the parse message as both message and description.
                            callback.onError(new TapException(ErrorCodes.NOT_INITIALIZED_CODE, e.getMessage(), e.getMessage()));
                        }
                    }
                }
            }, new ApiRequest.ErrorListener() {
                @Override
                public void onError(int errorCode, String message) {
                    if (callback != null) {
                        // Network and server failures pass through with ApiRequest's code and text
                        // unchanged.
                        callback.onError(new TapException(errorCode, message, message));
                    }
                }
            }).execute();
        } else if (callback != null) {
            callback.onError(
                    new TapException(
                            ErrorCodes.ResultCodes.INVALID_LEADERBOARD_CODE,
                            "invalid leaderboard name",
                            "nvalid leaderboard name: " + statisticName
                    )
            );
        }
    }
}
