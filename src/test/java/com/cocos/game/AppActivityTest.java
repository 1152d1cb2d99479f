package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.cocos.lib.JsbBridgeWrapper;
import com.cocos.service.SDKWrapper;
import com.tds.tapdb.sdk.TapDB;
import com.zenrotor.sdkmaster.GROMore.GMAdManagerHolder;
import com.zenrotor.sdkmaster.ui.activity.MasterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import sdkserver.GameSdkServer;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private GameSdkServer server;

    @Before
    public void setUp() {
        server = Host.server();
        JsbBridgeWrapper.getInstance().events.clear();
        SDKWrapper.shared().calls.clear();
    }

    static AppActivity start() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void agreementWithPermissionsInitsTheSdkThroughTheServer() {
        Host.grantPermissions();
        start();
        int startups = server.startups;
        AppActivity.setUserAgreement();
        Host.await("init success", () -> ShadowLog.getLogsForTag("AppActivity").stream()
                .anyMatch(log -> log.msg.equals("初始化成功了")));
        assertEquals(startups + 1, server.startups);
        assertEquals("YOUR_TAP_CLIENT_ID", TapDB.clientId);
        assertEquals("YOUR_GROMORE_APP_ID", GMAdManagerHolder.appId);
    }

    @Test
    public void deniedPermissionsKeepLoginWaitingUntilAStartWithThemInits() {
        start();
        AppActivity.setUserAgreement();
        Host.pump(10);
        Activity permissionScreen = Host.launch(nextStarted());
        String[] asked = shadowOf(permissionScreen).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[asked.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        permissionScreen.onRequestPermissionsResult(
                shadowOf(permissionScreen).getLastRequestedPermission().requestCode, asked, denied);
        Host.pump(10);
        while (nextStarted() != null) {
            // the system's permission dialog
        }
        AppActivity.login();
        Host.pump(100);
        assertNull(nextStarted());

        Host.grantPermissions();
        int startups = server.startups;
        start();
        Host.await("login screen", () -> {
            Intent next = nextStarted();
            return next != null && MasterActivity.class.getName().equals(next.getComponent().getClassName())
                    && "com.xdw.hs.login".equals(next.getAction());
        });
        assertEquals(startups + 1, server.startups);
    }

    @Test
    public void withoutAServerSettingInitFailsAndRolesAreRefused() {
        Host.grantPermissions();
        start();
        System.clearProperty("gamesdk.server");
        AppActivity.setUserAgreement();
        Host.await("init error", () -> "no game-SDK server set (gamesdk.server)".equals(ShadowToast.getTextOfLatestToast()));
        AppActivity.uploadRoleInfo(2, "p1", 3);
        Host.pump(50);
        assertEquals("初始化失败，请重新打开应用", ShadowToast.getTextOfLatestToast());
        assertTrue(server.roles.isEmpty());
    }
}
