/*
 * Supplies a map of string params; it is registered through addParamsProvider.
 */
package com.bytedance.applog;

import java.util.Map;

public interface ParamsProvider {
    Map<String, String> getParams();
}
