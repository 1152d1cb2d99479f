// Stand-in for the TapDB analytics SDK: it keeps the client id and each charge.
package com.tds.tapdb.sdk;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TapDB {
    public static String clientId;
    /** Each charge: "orderId product amount currency payment". */
    public static final List<String> charges = new ArrayList<>();

    /**
     * Only the id is kept; TapDB itself also uses the channel, version and region flag.
     */
    public static void init(Context context, String id, String appChannel, String version, boolean isCN) {
        clientId = id;
    }

    public static void deviceInitialize(JSONObject properties) {
    }

    public static void setUser(String id) {
    }

    public static void onCharge(String orderId, String product, long amount, String currency, String payment) {
        charges.add(orderId + " " + product + " " + amount + " " + currency + " " + payment);
    }
}
