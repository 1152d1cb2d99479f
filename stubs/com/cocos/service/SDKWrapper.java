// Stand-in for the Cocos template's SDKWrapper: it keeps the name of each lifecycle call it gets.
package com.cocos.service;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class SDKWrapper {
    private static final SDKWrapper instance = new SDKWrapper();
    /**
     * Each lifecycle call is only recorded here by its method name, in call order, while the
     * template's SDKWrapper passes it on to the services it holds.
     */
    public final List<String> calls = new ArrayList<>();

    public static SDKWrapper shared() {
        return instance;
    }

    public void init(Activity activity) {
        calls.add("init");
    }

    public void onSaveInstanceState(Bundle outState) {
        calls.add("onSaveInstanceState");
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        calls.add("onRestoreInstanceState");
    }

    public void onDestroy() {
        calls.add("onDestroy");
    }

    public void onBackPressed() {
        calls.add("onBackPressed");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        calls.add("onConfigurationChanged");
    }

    public void onNewIntent(Intent intent) {
        calls.add("onNewIntent");
    }

    public void onStart() {
        calls.add("onStart");
    }

    public void onResume() {
        calls.add("onResume");
    }

    public void onPause() {
        calls.add("onPause");
    }

    public void onStop() {
        calls.add("onStop");
    }

    public void onRestart() {
        calls.add("onRestart");
    }

    public void onLowMemory() {
        calls.add("onLowMemory");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult");
    }
}
