// Stand-in for the view exposure tracker of the analytics SDK behind AppLog (a service that can't be had); only named here.
package com.bytedance.applog.exposure;

public interface ExposureTracker {
}
