// Stand-in for the SDK run-time parameters of the analytics SDK behind AppLog (a service that can't be had); only named here.
package com.bytedance.applog;

public interface SdkParams {
}
