// Stand-in for the JSON request callback of the analytics SDK behind AppLog (a service that can't be had); only named here.
package com.bytedance.applog.json;

public interface JsonCallback {
}
