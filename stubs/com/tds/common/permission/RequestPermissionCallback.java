// Stand-in for the outside common SDK's permission result callback
// (com.tds.common.permission.RequestPermissionCallback).
package com.tds.common.permission;

import java.util.List;

public interface RequestPermissionCallback {
    void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList);
}
