/*
 * Builds a map of string headers from SdkParams; it is registered through setHeaderFactory.
 */
package com.bytedance.applog;

import java.util.HashMap;

public interface HeaderFactory {
    HashMap<String, String> buildHeaders(SdkParams params);
}
