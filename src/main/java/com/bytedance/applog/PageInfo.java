/*
 * Describes a page by its path, its title and a JSON object of extras.
 */
package com.bytedance.applog;

import org.json.JSONObject;

public interface PageInfo {
    String path();

    String title();

    JSONObject getExtras();
}
