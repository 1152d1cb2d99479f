/*
 * Receives a tracked value of any type, with optional JSON parameters defaulting to null.
 */
package com.bytedance.applog.aggregation

import org.json.JSONObject

interface EventTracker {
    fun track(value: Any?, params: JSONObject? = null)
}
