// Stand-in for unknown outside code called before the engine starts; it does nothing here.
package com.unity.gw;

import android.app.Activity;

public class v {

    public static void r(Activity activity) {
    }
}
