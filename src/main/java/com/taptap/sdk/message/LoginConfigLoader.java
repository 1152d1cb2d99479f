/*
 * Loads the login configuration classes named in the app manifest's meta-data, so that their
 * static initialisers run. Every meta-data key that contains "com.tds.login.config" contributes
 * its string value as a class name, and each name is loaded with Class.forName.
 */
package com.taptap.sdk.message;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Set;

public class LoginConfigLoader {
    //载入登录配置
    public static void loadLoginConfigs(Context context) {
        try{
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            if (null != metaData) {
                Set<String> keys = metaData.keySet();
                ArrayList<String> keyList = new ArrayList<>();
                for (String key : keys) {
                    if (key.contains("com.tds.login.config")) {
                        keyList.add(metaData.getString(key));
                    }
                }
                // Each load has its own catch, so one class that fails does not stop the rest. A
                // non-string entry gives a null name, which throws here and is caught the same
                // way.
                for (String loadClass : keyList) {
                    try {
                        Class.forName(loadClass);
                    }  catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        } catch (Throwable t) {
            // Only the exception's class name is logged, for example when the package lookup
            // fails.
            Log.d("loginConfig", "tapLogin  getMetaData error:" + t.getClass().getSimpleName());
        }
    }
}
