// Stand-in for the identity bind callback of the analytics SDK behind AppLog (a service that can't be had); only named here.
package com.bytedance.applog.oneid;

public interface IDBindCallback {
}
