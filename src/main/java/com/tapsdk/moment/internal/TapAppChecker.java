/*
 * Picks the package name by the TapMoment.isCN flag and asks DeviceUtils whether that package
 * exists on the device.
 */
package com.tapsdk.moment.internal;

import android.content.Context;

import com.tapsdk.moment.TapMoment;
import com.tds.common.utils.DeviceUtils;

public class TapAppChecker {

    /**
     * Whether the store app of the SDK's region is installed.
     */
    public static boolean isInstalled(Context context) {
        return DeviceUtils.isAppExist(context, TapMoment.isCN ? "com.taptap" : "com.taptap.global");
    }
}
