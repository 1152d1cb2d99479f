/*
 * Call once at app start: Utils.init must come before other utilcode use, such as HuoPhoneUtil's
 * version lookup.
 */
package com.zenrotor.sdkmaster.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;

/** Sets up the SDK's log (utilcode's, given the app): tag "zenrotor", on in debuggable builds only. */
public class Logger {

    public static void init(Application application) {
        Utils.init(application);
        // The flag is read at run time from the installed app's info, so the same SDK code logs
        // inside a debuggable host app and stays silent in a release one.
        boolean debuggable = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        LogUtils.getConfig().setGlobalTag("zenrotor").setLogSwitch(debuggable);
    }
}
