/*
 * Checks the floating toolbar the SDK adds over the game screen. Its dots follow the signed-in
 * account's server state, its user-center item opens the float web page, and logout removes the
 * ball and starts the login screen.
 */
package com.zenrotor.sdkmaster.ui.view;

import static com.zenrotor.sdkmaster.ui.activity.MasterActivityTest.opened;
import static com.zenrotor.sdkmaster.ui.activity.MasterActivityTest.view;
import static com.zenrotor.sdkmaster.ui.activity.MasterActivityTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.cocos.game.AppActivity;
import com.zenrotor.gamesdk.YLSDK;
import com.zenrotor.sdkmaster.ui.activity.FloatMenuWebActivity;
import com.zenrotor.sdkmaster.ui.activity.MasterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import server.GameSdkServer;

@RunWith(RobolectricTestRunner.class)
public class ToolBarTest {

    @Test
    public void floatViewShowsTheServersDotsOpensTheUserCenterAndGoesAtLogout() {
        AppActivity game = Host.startGame();
        GameSdkServer server = Host.server();
        GameSdkServer.Account account = Host.signIn("float_user", "pw");
        // Two unread messages on the server should show the message dot once the float view loads.
        account.unread = 2;
        YLSDK.getInstance().showFloatView();
        // The ball appears asynchronously, so the wait covers it as well as the dot; view gives
        // null until the ball exists.
        Host.await("toolbar", () -> view(game, "tv_float_ball") != null && view(game, "v_msg_tip").isShown());
        // The account has no coupons, so the coupon dot stays hidden.
        assertEquals(View.GONE, view(game, "v_cp_tip").getVisibility());

        view(game, "tv_float_ball").performClick();
        view(game, "tv_user_center").performClick();
        // Opening the user center hides that item and clears the message dot.
        assertEquals(View.GONE, view(game, "tv_user_center").getVisibility());
        assertEquals(View.GONE, view(game, "v_msg_tip").getVisibility());
        Activity page = opened(FloatMenuWebActivity.class, null);
        assertEquals(server.url() + "cfloat/index.html", shadowOf(webView(page)).getLastLoadedUrl());
        page.onBackPressed();
        assertFalse(page.isFinishing());

        // The same 310 ms gap the other tests leave between SDK calls.
        Host.sleep(310);
        YLSDK.getInstance().logout();
        Host.await("logout", () -> "退出成功".equals(ShadowToast.getTextOfLatestToast()));
        // After logout the ball is gone from the game screen, and the login screen is started.
        assertNull(view(game, "tv_float_ball"));
        opened(MasterActivity.class, "com.xdw.hs.login");
    }
}
