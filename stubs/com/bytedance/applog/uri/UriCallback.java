// Stand-in for the request URI callback of the analytics SDK behind AppLog (a service that can't be had); only named here.
package com.bytedance.applog.uri;

public interface UriCallback {
}
