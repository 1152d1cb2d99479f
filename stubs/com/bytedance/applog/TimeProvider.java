// Stand-in for the time source of the analytics SDK behind AppLog (a service that can't be had); only named here.
package com.bytedance.applog;

public interface TimeProvider {
}
