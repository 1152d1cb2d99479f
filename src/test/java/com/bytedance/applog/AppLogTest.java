/*
 * Checks that AppLog initialises only once. The first initializeAppLog fills in the default app
 * name and becomes the config, and a later call through either init method leaves the config and
 * app id unchanged.
 */
package com.bytedance.applog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppLogTest {
    @Test
    public void defaultInstanceInitializesOnceWithTheDefaultAppName() {
        // Resets the static flag so the test starts uninitialised, whatever ran before it.
        AppLog.initialized = false;
        Context context = RuntimeEnvironment.getApplication();
        InitConfig first = new InitConfig("1001", "channel");
        AppLog.initializeAppLog(context, first);
        assertEquals("applog_stats", first.getAppName());
        assertSame(first, AppLog.getConfig());

        // The second call, by either init method, is refused before it touches its config.
        InitConfig second = new InitConfig("1002", "other");
        AppLog.initializeWithActivity(context, second, null);
        AppLog.initializeAppLog(context, second);
        // A null app name on the second config shows it was refused before any default was
        // applied.
        assertNull(second.getAppName());
        assertSame(first, AppLog.getConfig());
        assertEquals("1001", AppLog.getAppId());
    }
}
