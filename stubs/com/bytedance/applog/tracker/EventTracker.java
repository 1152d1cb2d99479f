// Stand-in for the event tracker of the analytics SDK behind AppLog (a service that can't be had); only named here.
package com.bytedance.applog.tracker;

public interface EventTracker {
}
