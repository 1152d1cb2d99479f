// Stand-in for the TapDB analytics SDK: it keeps what it is given.
package com.tds.tapdb.sdk;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TapDB {
    public static String clientId;
    public static String channel;
    public static String gameVersion;
    public static JSONObject deviceProperties;
    public static String userId;
    /** Each charge: "orderId product amount currency payment". */
    public static final List<String> charges = new ArrayList<>();

    public static void init(Context context, String id, String appChannel, String version, boolean isCN) {
        clientId = id;
        channel = appChannel;
        gameVersion = version;
    }

    public static void deviceInitialize(JSONObject properties) {
        deviceProperties = properties;
    }

    public static void setUser(String id) {
        userId = id;
    }

    public static void onCharge(String orderId, String product, long amount, String currency, String payment) {
        charges.add(orderId + " " + product + " " + amount + " " + currency + " " + payment);
    }
}
