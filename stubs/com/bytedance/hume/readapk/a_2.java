// Stand-in for ByteDance's HumeSDK (channel written into the APK): the channel and its version
// come from the settings hume.channel and hume.version (Java system properties), "" when unset.
package com.bytedance.hume.readapk;

import android.content.Context;

public class a_2 {

    /** The APK's channel. */
    public static String e(Context context) {
        return System.getProperty("hume.channel", "");
    }

    /** The channel's version. */
    public static String g() {
        return System.getProperty("hume.version", "");
    }
}
