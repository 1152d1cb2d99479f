/*
 * Reads the host app's version name through utilcode's AppUtils, which relies on utilcode being
 * set up as Logger.init does.
 */
package com.zenrotor.sdkmaster.utils;

import com.blankj.utilcode.util.AppUtils;

/** Facts about the game's package. */
public class HuoPhoneUtil {

    public static String getGameVersion() {
        return AppUtils.getAppVersionName();
    }
}
