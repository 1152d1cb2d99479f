// Stand-in for the native layer's keyed values: each comes from the setting gamesdk.key.<NAME>
// (a Java system property); a missing SdkKeys value is "-1", a missing NativeKeys value "".
package com.game.sdk.so;

import android.content.Context;

import com.game.sdk.SdkNativeConstant;

public class SdkNative {

    /** The app id. */
    public static int a(Context context) {
        return Integer.parseInt(SdkNativeConstant.APP_ID);
    }

    /** Second native load: nothing to load here. */
    public static void b(Context context) {
    }

    public static String a(Context context, NativeKeys key) {
        return System.getProperty("gamesdk.key." + key.name(), "");
    }

    public static String b(Context context, SdkKeys key) {
        return System.getProperty("gamesdk.key." + key.name(), "-1");
    }
}
