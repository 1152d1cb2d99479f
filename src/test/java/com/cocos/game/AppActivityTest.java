/*
 * Robolectric tests of AppActivity against the in-process GameSdkServer that Host provides. They
 * cover SDK init after the user agreement, permission handling, the login screen, role upload,
 * exit, lifecycle forwarding to SDKWrapper, and reward ads. Host drives the main looper through
 * pump, await and sleep and counts init successes; the server counts startups and stores uploaded
 * roles as field maps. Tests that change system properties, server toggles or singleton state put
 * them back so later tests start clean.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.base.oaid.OaidHelper;
import com.cocos.lib.JsbBridgeWrapper;
import com.cocos.service.SDKWrapper;
import com.rich.oauth.config.a_2;
import com.tds.tapdb.sdk.TapDB;
import com.zenrotor.gamesdk.YLSDK;
import com.zenrotor.gamesdk.listener.SubmitRoleInfoCallBack;
import com.zenrotor.sdkmaster.GROMore.GMAdManagerHolder;
import com.zenrotor.sdkmaster.GROMore.GroMoreADManager;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.ui.activity.MasterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import host.Host;
import server.GameSdkServer;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private GameSdkServer server;

    @Before
    public void setUp() {
        // Tests take the server again after they clear gamesdk.server.
        server = Host.server();
        // Both recorders are shared singletons, so they are cleared before each test and count
        // only that test's events.
        JsbBridgeWrapper.getInstance().events.clear();
        SDKWrapper.shared().calls.clear();
    }

    static AppActivity start() {
        // setup() runs create, start and resume, so the activity is fully running when returned.
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    static Intent nextStarted() {
        // Pops the next started-activity intent recorded on the application; it returns null once
        // the queue is empty, which the drain loop below relies on.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void agreementWithPermissionsInitsTheSdkThroughTheServer() {
        // Supplies the id the one-click login init is expected to receive.
        System.setProperty("gamesdk.key.TENCENT_APPID", "1400");
        // Reset first so the final preLoggedIn check proves this run set it.
        a_2.o().preLoggedIn = false;
        Host.grantPermissions();
        start();
        // Counted after start(), so the check below sees exactly the one startup that
        // setUserAgreement triggers.
        int startups = server.startups;
        AppActivity.setUserAgreement();
        // Init is asynchronous, so the test waits for the success message under the AppActivity
        // log tag.
        Host.await("init success", () -> ShadowLog.getLogsForTag("AppActivity").stream()
                .anyMatch(log -> log.msg.equals("初始化成功了")));
        assertEquals(startups + 1, server.startups);
        // TapDB and GMAdManagerHolder receive their configured ids during the same init.
        assertEquals("YOUR_TAP_CLIENT_ID", TapDB.clientId);
        assertEquals("YOUR_GROMORE_APP_ID", GMAdManagerHolder.appId);
        // one-click login: init with the app's id, then pre-login
        assertEquals("1400", a_2.o().appId);
        assertTrue(a_2.o().preLoggedIn);
        // Cleared so later tests run without the id.
        System.clearProperty("gamesdk.key.TENCENT_APPID");
    }

    @Test
    public void aSecondNativeInitAskedAtStartupEndsInOneInitSuccess() {
        Host.grantPermissions();
        start();
        int inits = Host.initSuccesses();
        int startups = server.startups;
        // toggle 2 makes the startup answer ask for the second, native init; the finally restores
        // 1 for the other tests.
        server.toggle = 2;
        try {
            AppActivity.setUserAgreement();
            Host.await("init success", () -> Host.initSuccesses() > inits);
            // The extra wait after the first success gives a possible second success time to
            // arrive, so the count check below means something.
            Host.sleep(200);
            Host.pump(50);
        } finally {
            server.toggle = 1;
        }
        // Two startups reach the server, but the game is told of only one init success.
        assertEquals(startups + 2, server.startups);
        assertEquals(inits + 1, Host.initSuccesses());
    }

    @Test
    public void notNormalModeIsInitialisedByTheNativeInitAlone() {
        Host.grantPermissions();
        start();
        // Without the server property the normal init fails, which the awaited toast confirms.
        System.clearProperty("gamesdk.server");
        AppActivity.setUserAgreement();
        Host.await("init error", () -> "no game-SDK server set (gamesdk.server)".equals(ShadowToast.getTextOfLatestToast()));
        server = Host.server();
        // Startups are counted from here, after the failed normal init.
        int startups = server.startups;
        // Switches the SDK to not-normal mode; the finally switches back with setNormal(true).
        YLSDK.getInstance().setNotNormal();
        try {
            Host.startGame();
            Host.signIn("native_init_user", "pw");
            AppActivity.uploadRoleInfo(2, "p8", 1);
            // Roles arrive as MapUtil form fields, so the role id sits under "roleinfo-role_id".
            Host.await("role on the server", () -> server.roles.stream().anyMatch(role -> "p8".equals(role.get("roleinfo-role_id"))));
        } finally {
            InnerSdkManager.getInstance().setNormal(true);
        }
        // No further startup reached the server, yet login and role upload still worked.
        assertEquals(startups, server.startups);
    }

    @Test
    public void oneClickInitFailingWithAPlainMessageLeavesTheSdkInitRunning() {
        System.setProperty("gamesdk.key.TENCENT_APPID", "1400");
        Host.grantPermissions();
        start();
        // Makes the device look offline.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        String failure = a_2.o().initFailure;
        // Injects a plain failure message; the old value is saved above and restored in finally.
        a_2.o().initFailure = "timeout";
        try {
            AppActivity.setUserAgreement();
            Host.await("the SDK's own init error", () -> ShadowLog.getLogsForTag("AppActivity").stream()
                    .anyMatch(log -> log.msg.startsWith("初始化失败了")));
            // The one-click init never recorded the app id, while the SDK's own init still
            // reported its error.
            assertNull(a_2.o().appId);
        } finally {
            a_2.o().initFailure = failure;
            System.clearProperty("gamesdk.key.TENCENT_APPID");
        }
    }

    @Test
    public void oaidLookupBeforeTheCacheIsLoadedReportsTheId() throws Exception {
        // Clears OaidHelper's private static instance so getInstance builds a new helper whose
        // cache was never loaded.
        Field instance = OaidHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Context app = RuntimeEnvironment.getApplication();
        // Starts at -2 so the assert can tell the callback's code from the initial value; the
        // array lets the lambda write it.
        int[] code = {-2};
        OaidHelper.getInstance(app).init(app, (result, msg, oaid, nanos) -> code[0] = result);
        // The callback has already run when init returns, and it reported code 0.
        assertEquals(0, code[0]);
    }

    @Test
    public void deniedPermissionsKeepLoginWaitingUntilAStartWithThemInits() {
        // Permissions are not granted here, so agreeing leads to the permission screen.
        start();
        AppActivity.setUserAgreement();
        Host.pump(10);
        Activity permissionScreen = Host.launch(nextStarted());
        String[] asked = shadowOf(permissionScreen).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[asked.length];
        // Every requested permission is answered as denied.
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        permissionScreen.onRequestPermissionsResult(
                shadowOf(permissionScreen).getLastRequestedPermission().requestCode, asked, denied);
        Host.pump(10);
        // Empties the started-activity queue so the null check after login sees only what login
        // itself starts.
        while (nextStarted() != null) {
            // the system's permission dialog
        }
        // With init not done, login starts nothing and waits.
        AppActivity.login();
        Host.pump(100);
        assertNull(nextStarted());

        // A new start with permissions granted runs init, after which the waiting login opens
        // MasterActivity with the login action.
        Host.grantPermissions();
        int startups = server.startups;
        start();
        Host.await("login screen", () -> {
            Intent next = nextStarted();
            return next != null && MasterActivity.class.getName().equals(next.getComponent().getClassName())
                    && "com.xdw.hs.login".equals(next.getAction());
        });
        // Exactly one startup came from the second start.
        assertEquals(startups + 1, server.startups);
    }

    @Test
    public void roleReachesTheServerUnlessOffline() {
        // Gives an initialised SDK and a logged-in account for the role upload.
        Host.startGame();
        GameSdkServer.Account account = Host.signIn("role_user", "pw");
        AppActivity.uploadRoleInfo(2, "p7", 3);
        Host.await("role on the server", () -> !server.roles.isEmpty());
        // The latest role map has the role fields under the "roleinfo-" prefix, while mem_id is a
        // plain field matching the signed-in account.
        Map<String, String> role = server.roles.get(server.roles.size() - 1);
        assertEquals("p7", role.get("roleinfo-role_id"));
        assertEquals("3", role.get("roleinfo-role_level"));
        // uploadRoleInfo's first argument arrives as roleinfo-event.
        assertEquals("2", role.get("roleinfo-event"));
        assertEquals(account.mem_id, role.get("mem_id"));

        final List<String> failures = new ArrayList<>();
        // A null role must be refused through submitFail, which the list collects.
        YLSDK.getInstance().uploadRole(null, new SubmitRoleInfoCallBack() {
            @Override
            public void submitSuccess() {
            }

            @Override
            public void submitFail(String msg) {
                failures.add(msg);
            }
        });
        Host.await("role refused", () -> !failures.isEmpty());

        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Offline, the upload stops with a network toast and adds no role to the server.
        shadowOf(network).setActiveNetworkInfo(null);
        int roles = server.roles.size();
        AppActivity.uploadRoleInfo(3, "p7", 4);
        Host.pump(50);
        assertEquals("网络连接错误，请检查网络", ShadowToast.getTextOfLatestToast());
        assertEquals(roles, server.roles.size());
    }

    @Test
    public void exitGameFinishesAndExits() {
        AppActivity game = start();
        // Host.trapExit returns 0 around exitGame, and the game activity is left finishing.
        assertEquals(0, Host.trapExit(AppActivity::exitGame));
        assertTrue(game.isFinishing());
    }

    @Test
    public void lifecycleReachesSdkWrapperAndDestroyRecyclesTheSdk() {
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        // Drives each lifecycle step in order. The expected list below mirrors it: create appears
        // as "init", setup adds the first onStart and onResume, and restart adds onRestart,
        // onStart and onResume.
        game.pause().stop().restart().resume().newIntent(new Intent())
                .configurationChange(new Configuration()).saveInstanceState(new Bundle());
        game.get().onLowMemory();
        game.get().onBackPressed();
        assertEquals(Arrays.asList("init", "onStart", "onResume", "onPause", "onStop", "onRestart", "onStart",
                "onResume", "onNewIntent", "onConfigurationChanged", "onSaveInstanceState", "onLowMemory",
                "onBackPressed"), SDKWrapper.shared().calls);
        game.destroy();
        // onDestroy is checked with contains rather than by position in the list.
        assertTrue(SDKWrapper.shared().calls.contains("onDestroy"));
        // Pending work on the looper after destroy ends in an exit, and trapExit returns 0 for it.
        assertEquals(0, Host.trapExit(() -> Host.pump(10)));
    }

    @Test
    public void withoutAServerSettingInitFailsAndRolesAreRefused() {
        Host.grantPermissions();
        start();
        // Clearing the server property makes init fail.
        System.clearProperty("gamesdk.server");
        int roles = server.roles.size();
        AppActivity.setUserAgreement();
        Host.await("init error", () -> "no game-SDK server set (gamesdk.server)".equals(ShadowToast.getTextOfLatestToast()));
        // A role sent after the failed init is refused with the reopen toast and never reaches the
        // server.
        AppActivity.uploadRoleInfo(2, "p1", 3);
        Host.pump(50);
        assertEquals("初始化失败，请重新打开应用", ShadowToast.getTextOfLatestToast());
        assertEquals(roles, server.roles.size());
    }

    @Test
    public void rewardAdsSendEachEventWithThePlayedIdAndReloadAfterClose() {
        Host.startGame();
        GroMoreADManager ads = GroMoreADManager.getInstance();
        // Clears the loaded unit so the first play finds no ad.
        ads.loadedAdUnitId = null;
        List<String> events = JsbBridgeWrapper.getInstance().events;
        events.clear();
        // With no ad loaded, only onVideoError is sent, carrying the requested id.
        AppActivity.playAd("a0");
        Host.pump(10);
        assertEquals(Arrays.asList("callbackPlayAdEvent 'onVideoError','a0'"), events);

        AppActivity.loadAd();
        Host.pump(10);
        // Each played id appears in every event of its sequence, from onAdShow to onAdClose.
        for (String id : new String[]{"a1", "a2"}) {
            events.clear();
            int loads = ads.loadCount;
            AppActivity.playAd(id);
            Host.pump(10);
            assertEquals(Arrays.asList("callbackPlayAdEvent 'onAdShow','" + id + "'",
                    "callbackPlayAdEvent 'onVideoComplete','" + id + "'", "callbackPlayAdEvent 'onRewardVerify','" + id + "'",
                    "callbackPlayAdEvent 'onRewardArrived','" + id + "'", "callbackPlayAdEvent 'onAdClose','" + id + "'"), events);
            // Closing an ad starts exactly one reload, and the reload uses the configured unit id.
            assertEquals(loads + 1, ads.loadCount);
            assertEquals("YOUR_AD_UNIT_ID", ads.loadedAdUnitId);
        }
    }
}
