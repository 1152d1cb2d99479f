// Stand-in for Kuaishou's conversion SDK: it keeps its config and each event reported.
package com.kwai.monitor.log;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class TurboAgent {
    public static TurboConfig config;
    public static final List<String> events = new ArrayList<>();

    public static void init(TurboConfig turboConfig) {
        config = turboConfig;
    }

    public static void onAppActive() {
        // Events are only recorded here, in call order, whereas the Kuaishou SDK reports them to
        // its servers.
        events.add("onAppActive");
    }

    public static void onRegister() {
        events.add("onRegister");
    }

    public static void onPay(int amount) {
        events.add("onPay " + amount);
    }

    public static void onGameCreateRole(String roleName) {
        events.add("onGameCreateRole " + roleName);
    }

    public static void onGameUpgradeRole(int level) {
        events.add("onGameUpgradeRole " + level);
    }

    public static void onPagePause(Activity activity) {
        events.add("onPagePause");
    }

    public static void onPageResume(Activity activity) {
        events.add("onPageResume");
    }
}
