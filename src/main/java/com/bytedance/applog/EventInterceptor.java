/*
 * Receives V3 events as a name plus JSON, and stored events as category, tag, label, two longs and
 * a JSON string. It is added and removed through AppLog.
 */
package com.bytedance.applog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface EventInterceptor {
    void onEventV3(@NonNull String event, @Nullable JSONObject eventJson);

    void onEventStored(@NonNull String category, @NonNull String tag, String label,
                       long value, long extValue, String extJson);
}
