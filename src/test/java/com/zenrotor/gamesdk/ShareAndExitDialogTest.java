/*
 * Robolectric tests for the YLSDK share, store-share and exit-dialog calls, run in a game activity
 * started by Host.startGame. nextStarted pops the application's queue of started activities, so
 * setUp drains it first and each test sees only the intents it causes. Host.pump runs the work
 * that the SDK calls queue.
 */
package com.zenrotor.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.cocos.game.AppActivity;
import com.cocos.game.R;
import com.zenrotor.gamesdk.listener.OnDialogListener;
import com.zenrotor.sdkjar.util.DialogUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.share.ShareBuilder;
import app.share.ShareResultCode;
import host.Host;

@RunWith(RobolectricTestRunner.class)
public class ShareAndExitDialogTest {
    /**
     * The singleton is shared across tests; each test starts its own game activity.
     */
    private final YLSDK sdk = YLSDK.getInstance();
    private AppActivity game;

    @Before
    public void setUp() {
        game = Host.startGame();
        while (nextStarted() != null) {
            // screens opened by the start
        }
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void shareOffersTargetsThatEachHandTheTextToTheShareIntent() {
        sdk.share("come play");
        // share only queues its work, so it is pumped before the next screen is read.
        Host.pump(10);
        Intent screen = nextStarted();
        assertEquals("come play", screen.getStringExtra("msgText"));
        int[] targets = {R.id.share_wechat, R.id.share_qq, R.id.share_more};
        // Paired by index with targets; null for the last button means that send intent names no
        // package.
        String[] packages = {"com.tencent.mm", "com.tencent.mobileqq", null};
        for (int i = 0; i < targets.length; i++) {
            // Each click finishes the select screen, so it is launched again from the same intent
            // for every target.
            Activity select = Host.launch(screen);
            select.findViewById(targets[i]).performClick();
            Intent chooser = nextStarted();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("come play", send.getStringExtra(Intent.EXTRA_TEXT));
            assertEquals(packages[i], send.getPackage());
            assertTrue(select.isFinishing());
        }
    }

    @Test
    public void shareToTapNeedsTheStoreAppAndSendsTheFieldsAsJson() throws Exception {
        sdk.shareToTap("app1", "title", "contents", "group7");
        Host.pump(10);
        // Without the store app resolving, nothing is started and ShareBuilder reports
        // errorNotInstalled.
        assertNull(nextStarted());
        assertEquals(ShareResultCode.errorNotInstalled, new ShareBuilder().build().share(game));

        Intent store = new Intent().setPackage("com.taptap");
        Intent images = new Intent(Intent.ACTION_SEND_MULTIPLE).setPackage("com.taptap").setType("image/*");
        // Registering the package and its image ACTION_SEND_MULTIPLE handler makes the package
        // manager report the store app as installed.
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(store, new ResolveInfo());
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(images, new ResolveInfo());
        sdk.shareToTap("app1", "title", "contents", "group7");
        Host.pump(10);
        Intent shared = nextStarted();
        assertEquals("com.taptap", shared.getPackage());
        // The four arguments travel as one JSON text extra; the fourth becomes group_label_id.
        JSONObject fields = new JSONObject(shared.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("app1", fields.getString("app_id"));
        assertEquals("title", fields.getString("title"));
        assertEquals("contents", fields.getString("contents"));
        assertEquals("group7", fields.getString("group_label_id"));
    }

    @Test
    public void exitDialogShowsTheTitleTellsTheListenerAndClosesWithTheSdk() {
        final List<String> calls = new ArrayList<>();
        OnDialogListener listener = new OnDialogListener() {
            @Override
            public void onConfirm() {
                calls.add("confirm");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        };
        // The two-argument overload shows its built-in title.
        sdk.showExitDialog(game, listener);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要退出游戏吗？", shadowOf(dialog).getTitle());
        // The negative button reaches onCancel, and the positive button on the next dialog reaches
        // onConfirm, giving "[cancel, confirm]" after pumping.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        sdk.showExitDialog(game, "Leave?", listener);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Leave?", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.pump(10);
        assertEquals("[cancel, confirm]", calls.toString());

        sdk.showExitDialog(game, listener);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // DialogUtils.onDestroy closes the exit dialog that is still open.
        DialogUtils.onDestroy();
        assertFalse(dialog.isShowing());
    }
}
