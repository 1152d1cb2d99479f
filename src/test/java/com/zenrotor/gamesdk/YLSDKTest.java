/*
 * Robolectric tests for YLSDK account, order, attribution, store and analytics calls, run against
 * the GameSdkServer that Host provides. placeOrder pays through the game activity and returns the
 * server's id for the new order, which the order tests then mark paid and query. Several libraries
 * keep what they were called with in static lists: setUp clears the bridge's events, and tests
 * clear or reset the others they read.
 */
package com.zenrotor.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.cocos.game.AppActivity;
import com.cocos.lib.JsbBridgeWrapper;
import com.game.sdk.SdkNativeConstant;
import com.kwai.monitor.log.TurboAgent;
import com.tds.tapdb.sdk.TapDB;
import com.zenrotor.gamesdk.listener.OnCheckUserOrderListener;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.model.QueryOrderInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import host.Host;
import server.GameSdkServer;

@RunWith(RobolectricTestRunner.class)
public class YLSDKTest {
    private final YLSDK sdk = YLSDK.getInstance();
    private GameSdkServer server;
    private AppActivity game;

    @Before
    public void setUp() {
        // The bridge's events list is static and outlives each test, so it is emptied before the
        // game starts.
        JsbBridgeWrapper.getInstance().events.clear();
        game = Host.startGame();
        server = Host.server();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private String placeOrder(String cpOrderId) {
        // The count is taken first, so the new order can be told apart from earlier ones.
        int orders = server.orders.size();
        AppActivity.pay(cpOrderId, "6", "gem", "Gems", "60 gems", "x", "p1", 2);
        Host.await("order on the server", () -> server.orders.size() > orders);
        // Relies on server.orders keeping insertion order: the key at index orders is the one just
        // added.
        return new ArrayList<>(server.orders.keySet()).get(orders);
    }

    @Test
    public void logoutEndsTheSessionAndReopensLogin() {
        Host.signIn("logout_user", "pw");
        // The session count is taken before logout, which must remove exactly one token.
        int sessions = server.tokens.size();
        while (nextStarted() != null) {
            // screens opened so far
        }
        sdk.logout();
        // The success toast is the sign that the logout round trip has finished.
        Host.await("logout", () -> "退出成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(sessions - 1, server.tokens.size());
        Intent login = nextStarted();
        // After logout the login screen is reopened through its action.
        assertEquals("com.xdw.hs.login", login.getAction());

        // With no session left, a second logout shows the failure toast.
        sdk.logout();
        Host.await("logout refused", () -> "退出失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void checkUserOrderAnswersFromTheServer() {
        GameSdkServer.Account account = Host.signIn("order_user", "pw");
        String orderId = placeOrder("cp-1");
        final List<Object> answers = new ArrayList<>();
        OnCheckUserOrderListener listener = new OnCheckUserOrderListener() {
            @Override
            public void paymentSuccess(QueryOrderInfo info) {
                answers.add(info);
            }

            @Override
            public void paymentError(String msg, int code) {
                answers.add(code + " " + msg);
            }
        };
        sdk.checkUserOrder(orderId, listener);
        Host.await("unpaid answer", () -> answers.size() == 1);
        // An unpaid order reaches paymentError with code -1.
        assertEquals("-1 支付失败", answers.get(0));

        server.markPaid(orderId);
        sdk.checkUserOrder(orderId, listener);
        Host.await("paid answer", () -> answers.size() == 2);
        QueryOrderInfo info = (QueryOrderInfo) answers.get(1);
        assertEquals("cp-1", info.cp_order_id);
        assertEquals(account.mem_id, info.mem_id);
        // The "6" passed to pay comes back as realAmount 6.
        assertEquals(6f, info.realAmount, 0.001);

        sdk.checkUserOrder("no-such-order", listener);
        Host.await("unknown order answer", () -> answers.size() == 3);
        // An unknown id gets the same -1 answer as an unpaid order.
        assertEquals("-1 支付失败", answers.get(2));
    }

    @Test
    public void attributionSdksGetInitAndTheCoreEvents() {
        sdk.initBaiduSDK(game, 123L, "bd_channel");
        sdk.initKuaiShouSDK(game, "ks1", "Game", "ks_channel");
        Host.pump(10);
        assertEquals(123L, BaiduAction.appId);
        assertEquals("ks1", TurboAgent.config.appId);
        // Init may itself record calls, so both lists are cleared and hold only the core events
        // that follow.
        BaiduAction.actions.clear();
        TurboAgent.events.clear();

        Host.signIn("ad_user", "pw");
        AppActivity.uploadRoleInfo(2, "p1", 1);
        Host.await("role event", () -> BaiduAction.actions.contains("CREATE_ROLE"));
        String orderId = placeOrder("cp-2");
        server.markPaid(orderId);
        Activity payScreen = Robolectric.buildActivity(Activity.class).setup().get();
        // Querying the paid order on a separate screen completes the purchase, which the bridge
        // reports as onPaySuccess for the order's cp id.
        InnerSdkManager.getInstance().queryOrder(payScreen, orderId, 6f, "未支付");
        Host.await("purchase", () -> JsbBridgeWrapper.getInstance().events.contains("onPaySuccess cp-2"));

        // Sign-in gives the register event, uploadRoleInfo gives the role event, and the paid
        // order gives the purchase, in that order.
        assertEquals("[onRegister, onGameCreateRole 玩家, onPay 6]", TurboAgent.events.toString());
        assertEquals("[REGISTER, CREATE_ROLE, PURCHASE {\"purchase_money\":6}]", BaiduAction.actions.toString());
        // The charge line carries 600 for the 6 that was paid.
        assertTrue(TapDB.charges.contains(orderId + " Gems 600 CNY "));
    }

    @Test
    public void updateGameInTapTapFallsBackToTheWebPage() {
        sdk.updateGameInTapTap(game, "12345");
        // Nothing resolves the store app here, so a plain web-page view with no package is
        // started.
        Host.pump(10);
        Intent page = nextStarted();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://store-cn.example/app/12345", page.getDataString());
        assertNull(page.getPackage());
    }

    @Test
    public void headlineAnalyticsGetInitHeaderPagesAndLogout() throws Exception {
        // Resets the flag so that init runs again even if an earlier test already initialised it.
        AppLog.initialized = false;
        System.setProperty("hume.channel", "ch7");
        // Both properties are read during init, so they are cleared only after the pump. The agent
        // joins the channel, the game id and the property channel: "toutiao" + "6123" + "ch7".
        System.setProperty("gamesdk.key.GAME_ID", "6123");
        sdk.initHeadlineSDK(game, "2001", "toutiao", true);
        Host.pump(10);
        System.clearProperty("hume.channel");
        System.clearProperty("gamesdk.key.GAME_ID");
        assertEquals("2001", AppLog.getAppId());
        assertTrue(AppLog.getConfig().isLogEnable());
        assertEquals("toutiao_6123ch7", SdkNativeConstant.HS_AGENT);

        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put("level", 9);
        sdk.setCustomAttribute(attributes);
        Host.pump(10);
        // Custom attributes land in the analytics header.
        assertEquals(9, AppLog.getHeader().getInt("level"));

        final List<JSONObject> sent = new ArrayList<>();
        AppLog.setDataHandler(sent::add);
        sdk.onResume();
        sdk.onPause();
        // The resume and pause pair sends a page event named after the game activity's class.
        assertEquals(AppActivity.class.getName(), sent.get(sent.size() - 1).getJSONObject("params").getString("page"));

        Host.signIn("headline_user", "pw");
        AppLog.setUserId("headline_user");
        sdk.logout();
        Host.await("logout", () -> "退出成功".equals(ShadowToast.getTextOfLatestToast()));
        // Logout also clears the analytics user id that was set just before.
        assertNull(AppLog.getUserId());
        assertFalse(sent.isEmpty());
    }
}
