/*
 * Drives the SDK's login and pay screens end to end under Robolectric. Each test starts the game
 * through Host and makes the calls the game script would make through AppActivity. It then finds
 * the screen that call started, fills and clicks its views by resource name, and checks the events
 * sent to the script, the toasts, and the accounts and orders the GameSdkServer holds. The static
 * helpers opened, view and webView are also used by the toolbar test. Tests share the events list
 * of the JsbBridgeWrapper singleton and the SDK's 300 ms throttle, so setUp clears the list and
 * waits past the throttle.
 */
package com.zenrotor.sdkmaster.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.mobads.action.BaiduAction;
import com.cocos.game.AppActivity;
import com.cocos.lib.JsbBridgeWrapper;
import com.game.sdk.db.TokenManager;
import com.tds.tapdb.sdk.TapDB;
import com.zenrotor.gamesdk.YLSDK;
import com.zenrotor.sdkmaster.GROMore.GroMoreADManager;
import com.zenrotor.sdkmaster.utils.RUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import host.Host;
import server.GameSdkServer;

@RunWith(RobolectricTestRunner.class)
public class MasterActivityTest {
    /**
     * The list JsbBridgeWrapper collects script events into; it belongs to a singleton and so
     * outlives each test, which is why setUp clears it.
     */
    private final List<String> events = JsbBridgeWrapper.getInstance().events;
    private GameSdkServer server;

    @Before
    public void setUp() {
        // Cleared before the game starts, so awaitEvent only sees events from this test.
        events.clear();
        Host.startGame();
        server = Host.server();
        Host.sleep(310); // the SDK takes one login or pay per 300 ms
    }

    /** The next screen started with the given class and action, opened. */
    public static Activity opened(Class<? extends Activity> screen, String action) {
        // A one-slot array, because the lambda cannot assign a local variable.
        final Intent[] found = new Intent[1];
        Host.await(screen.getSimpleName() + " " + action, () -> {
            // Every started intent is drained from the shadow application; ones that do not match
            // are consumed and dropped, so a later call cannot find them.
            for (Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); next != null;
                 next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
                // A null action matches any action, as used for FloatMenuWebActivity, which is
                // started without one.
                if (screen.getName().equals(next.getComponent().getClassName()) && (action == null || action.equals(next.getAction()))) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        // Host.launch builds the screen from the matched intent and returns it.
        return Host.launch(found[0]);
    }

    /**
     * Looks views up by resource entry name rather than R constants, resolving the id through
     * RUtils against the screen.
     */
    public static View view(Activity screen, String name) {
        return screen.findViewById(RUtils.id(screen, name));
    }

    /**
     * Only for views that are TextViews; any other view fails the cast.
     */
    static String text(Activity screen, String name) {
        return ((TextView) view(screen, name)).getText().toString();
    }

    /**
     * Starts a login from the script side, fills both fields of the login screen it opens and
     * submits; the outcome comes back as a script event, not from this method.
     */
    private static Activity loginWith(String username, String password) {
        AppActivity.login();
        Activity screen = opened(MasterActivity.class, "com.xdw.hs.login");
        ((TextView) view(screen, "et_account")).setText(username);
        ((TextView) view(screen, "et_password")).setText(password);
        view(screen, "btn_login").performClick();
        return screen;
    }

    /**
     * Returns the first event starting with name, not the newest, so tests clear events before a
     * second wait on the same prefix; "onPay" matches both onPaySuccess and onPayFailure.
     */
    private String awaitEvent(String name) {
        Host.await(name, () -> events.stream().anyMatch(event -> event.startsWith(name)));
        return events.stream().filter(event -> event.startsWith(name)).findFirst().get();
    }

    @Test
    public void goodLoginTellsTheScriptLoadsAnAdAndSavesTheAccount() {
        // addAccount returns the server's record, whose mem_id, uid and uuid the success event
        // must carry.
        GameSdkServer.Account account = server.addAccount("screen_user", "pw1");
        // Ad loads are counted from here, so the later wait sees a load caused by this login.
        int loads = GroMoreADManager.getInstance().loadCount;
        // This login opens the screen; the one loginWith makes right after falls inside the 300 ms
        // window.
        AppActivity.login();
        Activity screen = loginWith("screen_user", "pw1");
        // the second login, asked within 300 ms of the first, is refused
        assertEquals("操作太频繁，请稍后再试！", ShadowToast.getTextOfLatestToast());

        // substring(24) drops the 23-character callbackTapLoginSuccess plus its space, leaving
        // seven comma-separated quoted fields: a 32-digit hex value, then mem_id, uid and uuid.
        String[] fields = awaitEvent("callbackTapLoginSuccess ").substring(24).split(",");
        assertEquals(7, fields.length);
        assertTrue(fields[0].matches("'[0-9a-f]{32}'"));
        assertEquals("'" + account.mem_id + "'", fields[1]);
        assertEquals("'" + account.uid + "'", fields[2]);
        assertEquals("'" + account.uuid + "'", fields[3]);
        // A good login closes the screen and leaves TokenManager logged in.
        assertTrue(screen.isFinishing());
        assertTrue(TokenManager.isLogin());
        Host.await("ad load", () -> GroMoreADManager.getInstance().loadCount > loads);

        // Past the throttle again, so the next login opens a screen.
        Host.sleep(310);
        AppActivity.login();
        Activity next = opened(MasterActivity.class, "com.xdw.hs.login");
        // The login screen reopens prefilled with the last saved account and password.
        assertEquals("screen_user", text(next, "et_account"));
        assertEquals("pw1", text(next, "et_password"));
        // Unlike the real-name page, back on the login screen closes it.
        next.onBackPressed();
        assertTrue(next.isFinishing());
    }

    @Test
    public void wrongPasswordAndEmptyAccountAreRefused() {
        server.addAccount("wrong_user", "pw1");
        Activity screen = loginWith("wrong_user", "nope");
        // substring(21) drops callbackTapLoginFail and its space (20 + 1 characters), leaving the
        // quoted code and message.
        assertEquals("'1001','账号或密码错误'", awaitEvent("callbackTapLoginFail ").substring(21));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // A failed login keeps the screen open so the user can retry.
        assertFalse(screen.isFinishing());

        ((TextView) view(screen, "et_account")).setText("");
        view(screen, "btn_login").performClick();
        Host.pump(100);
        assertEquals("账号和密码不能为空", ShadowToast.getTextOfLatestToast());
        // Still one event: the empty-account attempt is refused by a toast alone, with nothing
        // sent to the script.
        assertEquals(1, events.size());
    }

    @Test
    public void loginsTheServerHoldsBackOpenTheAntiScreenOrTheRealNamePage() {
        GameSdkServer.Account minor = server.addAccount("minor_user", "pw1");
        // antiOk false and antiMsg make the server hold back this login; the SDK shows that
        // message on a separate anti screen instead of finishing the login.
        minor.antiOk = false;
        minor.antiMsg = "未成年人仅可在周末游戏";
        loginWith("minor_user", "pw1");
        Activity anti = opened(MasterActivity.class, "com.xdw.hs.anti");
        assertEquals("未成年人仅可在周末游戏", text(anti, "tv_anti_msg"));
        view(anti, "btn_anti_ok").performClick();
        assertTrue(anti.isFinishing());

        GameSdkServer.Account unnamed = server.addAccount("unnamed_user", "pw1");
        unnamed.realNamed = false;
        // The minor's login counts against the throttle, so wait before the next one.
        Host.sleep(310);
        loginWith("unnamed_user", "pw1");
        // realNamed false sends the user to the real-name web page, which is started with no
        // action.
        Activity page = opened(FloatMenuWebActivity.class, null);
        assertEquals(server.url() + "wap/realname", shadowOf(webView(page)).getLastLoadedUrl());
        page.onBackPressed();
        // The page stays open after back, and even after 700 ms of pumping neither held-back login
        // has sent any event to the script.
        assertFalse(page.isFinishing());
        Host.pump(700);
        assertTrue(events.isEmpty());
    }

    /**
     * Takes the content root's first child, so it relies on the page putting its WebView there.
     */
    public static WebView webView(Activity page) {
        return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void registerAndFastPlayMakeAccountsThatAreSaved() {
        AppActivity.login();
        Activity screen = opened(MasterActivity.class, "com.xdw.hs.login");
        ((TextView) view(screen, "et_account")).setText("new_user");
        ((TextView) view(screen, "et_password")).setText("pw9");
        view(screen, "btn_register").performClick();
        awaitEvent("callbackTapLoginSuccess ");
        // Registering stores the typed password on the server under the typed username.
        assertEquals("pw9", server.accounts.get("new_user").password);

        Host.sleep(310);
        // Cleared so awaitEvent finds this login's success, not the one from registering.
        events.clear();
        AppActivity.login();
        screen = opened(MasterActivity.class, "com.xdw.hs.login");
        // Counted before the tap, so the new account can be found by its position.
        int accounts = server.accounts.size();
        view(screen, "btn_try_play").performClick();
        String[] fields = awaitEvent("callbackTapLoginSuccess ").substring(24).split(",");
        assertEquals(accounts + 1, server.accounts.size());
        // The entry at index accounts is taken as the one fast play made, which holds only if
        // server.accounts iterates in insertion order.
        GameSdkServer.Account made = new ArrayList<>(server.accounts.values()).get(accounts);
        assertEquals("'" + made.mem_id + "'", fields[1]);

        Host.sleep(310);
        AppActivity.login();
        screen = opened(MasterActivity.class, "com.xdw.hs.login");
        // Fast play's generated username and password are saved and refilled just like typed ones.
        assertEquals(made.username, text(screen, "et_account"));
        assertEquals(made.password, text(screen, "et_password"));
    }

    /**
     * Returns the server order id created for this pay, taken by its position after the orders
     * that already existed; "6" is the price argument.
     */
    private String pay(String cpOrderId) {
        int orders = server.orders.size();
        AppActivity.pay(cpOrderId, "6", "gem", "Gems", "60 gems", "x", "p1", 2);
        Host.await("order on the server", () -> server.orders.size() > orders);
        return new ArrayList<>(server.orders.keySet()).get(orders);
    }

    @Test
    public void payLeavesTheOrderUnpaidUntilTheServerSaysItIsPaid() {
        // Baidu actions are recorded in a static list, so it is cleared before the Baidu SDK is
        // set up whose purchase report is checked at the end.
        BaiduAction.actions.clear();
        YLSDK.getInstance().initBaiduSDK(RuntimeEnvironment.getApplication(), 1L, "bd");
        Host.signIn("pay_user", "pw");
        // The order exists on the server before the pay screen opens.
        String unpaid = pay("cp-a");
        Activity screen = opened(MasterActivity.class, "com.xdw.hs.pay");
        assertEquals("Gems", text(screen, "tv_product_name"));
        assertEquals("¥6.00", text(screen, "tv_price"));
        // With no coupons, the coupon row is hidden.
        assertEquals(View.GONE, view(screen, "tv_coupon").getVisibility());
        view(screen, "btn_pay").performClick();
        // While the server has not marked the order paid, the pay button reports failure and
        // closes the screen.
        assertEquals("onPayFailure 支付未完成", awaitEvent("onPay"));
        assertTrue(screen.isFinishing());
        // The order keeps status "1" on the server, and the attempt sets its payway to "zfb".
        assertEquals("1", server.orders.get(unpaid).status);
        assertEquals("zfb", server.orders.get(unpaid).payway);

        Host.sleep(310);
        // Cleared so the second onPay wait cannot return the failure above.
        events.clear();
        String paid = pay("cp-b");
        screen = opened(MasterActivity.class, "com.xdw.hs.pay");
        // Marked paid before the click, so the check that follows the click finds it paid.
        server.markPaid(paid);
        view(screen, "btn_pay").performClick();
        assertEquals("onPaySuccess cp-b", awaitEvent("onPay"));
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        // The price of 6 is recorded in TapDB as 600 with currency CNY, and in the Baidu purchase
        // as purchase_money 6.
        assertTrue(TapDB.charges.contains(paid + " Gems 600 CNY zfb"));
        assertTrue(BaiduAction.actions.contains("PURCHASE {\"purchase_money\":6}"));
    }

    @Test
    public void badPaysAreRefusedWithTheCodesToastAndAFailure() {
        // Each row holds the expected toast, the cp order id, the price and the product name.
        String[][] refused = {
                {"请先登录！", "cp-1", "6", "Gems"},
                {"订单号不能为空！", null, "6", "Gems"},
                {"商品名称不能为空！", "cp-1", "6", null},
                {"商品价格不能为空！", "cp-1", "0", "Gems"},
        };
        for (String[] pay : refused) {
            // Sign in only on reaching the second row, so the first row fails for lack of login
            // and each later row on its one bad field: a null order id, a null name or a price of
            // "0".
            if (pay[0].equals("订单号不能为空！")) {
                Host.signIn("refused_user", "pw");
            }
            events.clear();
            AppActivity.pay(pay[1], pay[2], "gem", pay[3], "d", "x", "p1", 2);
            // Every refusal reports onPayFailure with the same prefix, whatever the field.
            assertTrue(awaitEvent("onPayFailure ").startsWith("onPayFailure 参数错误："));
            // showedToast checks all toasts shown so far; pay[0] names the failing row.
            assertTrue(pay[0], ShadowToast.showedToast(pay[0]));
            // Waits past the 300 ms window so the next row is judged on its fields, not throttled.
            Host.sleep(310);
        }

        int orders = server.orders.size();
        AppActivity.pay("cp-2", "6", "gem", "Gems", "d", "x", "p1", 2);
        // Sent right after cp-2, so it falls inside the 300 ms window.
        AppActivity.pay("cp-3", "6", "gem", "Gems", "d", "x", "p1", 2);
        Host.await("order on the server", () -> server.orders.size() > orders);
        Host.pump(200);
        // Only cp-2 reached the server; cp-3 was refused with the throttle toast.
        assertEquals(orders + 1, server.orders.size());
        assertTrue(ShadowToast.showedToast("操作太频繁，请稍后再试！"));
    }

    @Test
    public void anOrderWithACouponShowsItsTitleAndPrice() {
        GameSdkServer.Account account = Host.signIn("coupon_user", "pw");
        GameSdkServer.Coupon coupon = new GameSdkServer.Coupon();
        coupon.id = 7;
        coupon.title = "满6减1";
        // A price of 1 is shown as -¥1.00 after the title.
        coupon.price = 1;
        account.coupons.add(coupon);
        pay("cp-c");
        Activity screen = opened(MasterActivity.class, "com.xdw.hs.pay");
        assertEquals("满6减1 -¥1.00", text(screen, "tv_coupon"));
        assertEquals(View.VISIBLE, view(screen, "tv_coupon").getVisibility());
    }
}
