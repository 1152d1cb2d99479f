// Stand-in for the event callback of the analytics SDK behind AppLog (a service that can't be had); only named here.
package com.bytedance.applog.event;

public interface EventCallback {
}
