/*
 * Drives TapMoment's static API under Robolectric. Before each test the static clientId is cleared
 * by reflection so no init carries over, and a fresh Activity is built. initMoment then registers
 * a callback that records every code and value. Showing and closing happen through posts to the
 * main looper, so tests idle it before checking the MomentDialogFragment found by its tag, the URL
 * its WebView last loaded, the latest dialog, or the recorded codes. Network state, login, a local
 * notice server and the content resolver are set up per test to reach the failure and success
 * paths.
 */
package com.tapsdk.moment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.webkit.WebView;

import com.tapsdk.moment.view.MomentDialogFragment;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tapsdk.moment.view.MomentErrorDialog;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;
import com.tds.common.net.util.HostReplaceUtil;

import server.MomentNoticeServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TapMomentTest {

    /**
     * Parallel lists: data at index i is the value delivered with the code at index i.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final List<String> data = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Clearing the static field undoes any init from an earlier test, so open can be checked
        // for its uninitialised error.
        Field clientId = TapMoment.class.getDeclaredField("clientId");
        clientId.setAccessible(true);
        clientId.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void initMoment() {
        TapMoment.init(activity, "client-1");
        TapMoment.setCallback(new TapMoment.TapMomentCallback() {
            @Override
            public void onCallback(int code, String value) {
                codes.add(code);
                data.add(value);
            }
        });
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MomentDialogFragment momentFragment() {
        // The fragment is added under its class's simple name; this gives null once it has been
        // removed.
        Fragment fragment = activity.getFragmentManager().findFragmentByTag(MomentDialogFragment.class.getSimpleName());
        return (MomentDialogFragment) fragment;
    }

    private WebView webView() {
        // The page's WebView is looked up under id 0 inside the fragment's view.
        return (WebView) momentFragment().getView().findViewById(0);
    }

    @Test
    public void openShowsThePageAndReportsAppearAndDisappear() {
        // Before init, open throws instead of showing anything.
        RuntimeException notInit = assertThrows(RuntimeException.class, () -> TapMoment.open(TapMoment.ORIENTATION_PORTRAIT));
        assertEquals("please init first", notInit.getMessage());

        initMoment();
        TapMoment.open(TapMoment.ORIENTATION_PORTRAIT);
        idle();

        assertTrue(codes.contains(TapMoment.CALLBACK_CODE_MOMENT_APPEAR));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertTrue(momentFragment().getDialog().isShowing());
        // A plain open loads the base page with no query.
        assertEquals("https://moment.example", shadowOf(webView()).getLastLoadedUrl());
        assertFalse(codes.contains(TapMoment.CALLBACK_CODE_MOMENT_DISAPPEAR));

        TapMoment.close();
        idle();
        assertTrue(codes.contains(TapMoment.CALLBACK_CODE_MOMENT_DISAPPEAR));
        assertNull(momentFragment());
    }

    @Test
    public void withoutNetworkTheErrorDialogShowsAndItsRefreshRetries() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the network can be restored; setting null makes the device look offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        initMoment();
        TapMoment.open();
        idle();

        Dialog errorDialog = ShadowDialog.getLatestDialog();
        assertTrue(errorDialog instanceof MomentErrorDialog);
        assertTrue(errorDialog.isShowing());
        // The hint is found by its text in the error dialog's view tree and is what gets clicked.
        View hint = findText(errorDialog.getWindow().getDecorView(), activity.getString(R.string.moment_load_fail_hint));

        // still offline: the hint comes back after the spinner, nothing is reloaded
        hint.performClick();
        // 5600 ms lets the spinner phase end while still offline, so the hint's row is visible
        // again and nothing reloaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5600));
        assertTrue(errorDialog.isShowing());
        assertEquals(View.VISIBLE, ((View) hint.getParent()).getVisibility());
        assertEquals(0, shadowOf(webView()).getReloadInvocations());

        shadowOf(cm).setActiveNetworkInfo(online);
        hint.performClick();
        // With the network back, 600 ms is enough for the dialog to close and the page to reload
        // once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(errorDialog.isShowing());
        assertEquals(1, shadowOf(webView()).getReloadInvocations());
    }

    /**
     * Depth-first search returning the first TextView whose text equals the target, or null when
     * none matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String base64Url(String text) {
        // URL-safe Base64 without padding, the form the page URLs are checked against.
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void publishAndPageEntriesOpenThePageWithTheirQuery() throws Exception {
        initMoment();
        File image = new File(activity.getCacheDir(), "shot.png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});

        // The missing file is left out, and only the existing image reaches image_paths; the
        // editor route is encoded into the to parameter.
        TapMoment.publish(new String[]{image.getPath(), "/missing.png"}, "hello");
        idle();
        assertEquals("https://moment.example?to=" + base64Url("itkMoments://forum/moment-editor?from=sdk"),
                shadowOf(webView()).getLastLoadedUrl());
        JSONObject published = new JSONObject(momentFragment().getArguments().getString("data"));
        // JSONArray.toString escapes slashes as backslash-slash, so they are undone before
        // comparing.
        assertEquals("[\"" + image.getAbsolutePath() + "\"]", published.getJSONArray("image_paths").toString().replace("\\/", "/"));
        assertEquals("hello", published.getString("content"));

        TapMoment.publishVideo(new String[]{image.getPath()}, "title", "");
        idle();
        assertEquals("https://moment.example?to=" + base64Url("itkMoments://forum/video-editor?from=sdk"),
                shadowOf(webView()).getLastLoadedUrl());
        JSONObject video = new JSONObject(momentFragment().getArguments().getString("data"));
        assertEquals(1, video.getJSONArray("video_paths").length());
        assertEquals("title", video.getString("title"));
        // An empty description leaves desc out entirely.
        assertFalse(video.has("desc"));

        TapMoment.openUserCenter("42");
        idle();
        String to = shadowOf(webView()).getLastLoadedUrl().replace("https://moment.example?to=", "");
        // The route is decoded back; parameter order isn't fixed, so it is checked with startsWith
        // and contains.
        String route = new String(Base64.getUrlDecoder().decode(to), StandardCharsets.UTF_8);
        assertTrue(route, route.startsWith("itkMoments://forum/user?"));
        // The open id is itself Base64url-encoded inside the route.
        assertTrue(route, route.contains("openId=" + base64Url("42")) && route.contains("from=sdk"));

        TapMoment.openSceneEntry("scene-1");
        idle();
        // Scene entries use the entry parameter instead of to.
        assertEquals("https://moment.example?entry=" + base64Url("scene-1"), shadowOf(webView()).getLastLoadedUrl());

        Map<String, String> params = new HashMap<>();
        params.put(TapMoment.Page.PAGE_SCENE_ID_EXTRA_PARAM, "scene-2");
        // The short-cut page takes its scene id from the params map; any other page string throws
        // IllegalArgumentException.
        TapMoment.directlyOpen(TapMoment.Page.PAGE_SHORT_CUT, params);
        idle();
        assertEquals("https://moment.example?entry=" + base64Url("scene-2"), shadowOf(webView()).getLastLoadedUrl());
        assertThrows(IllegalArgumentException.class, () -> TapMoment.directlyOpen("tap://moment/other/", params));
    }

    @Test
    public void closeWithConfirmWindowReportsCancelThenConfirmAndCloses() {
        initMoment();
        TapMoment.open();
        idle();

        // Null title and message fall back to the string resource title; cancelling reports a
        // cancel code and keeps the page open.
        TapMoment.closeWithConfirmWindow(null, null);
        idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.moment_dialog_title), shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(codes.contains(TapMoment.CALLBACK_CODE_ClOSE_CANCEL));
        assertNotNull(momentFragment());

        TapMoment.closeWithConfirmWindow("Leave?", "Really?");
        idle();
        confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Leave?", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The confirm code is reported before the disappear code.
        assertTrue(codes.indexOf(TapMoment.CALLBACK_CODE_ClOSE_CONFIRM) < codes.indexOf(TapMoment.CALLBACK_CODE_MOMENT_DISAPPEAR));
        assertNull(momentFragment());
    }

    @Test
    public void fetchNotificationReadsTheNoticeCountsOrFails() throws Exception {
        initMoment();
        TapLoginHelper.logout();
        // Logged out, the failure is reported at once, with no looper idling needed.
        TapMoment.fetchNotification();
        assertEquals(Integer.valueOf(TapMoment.CALLBACK_CODE_GET_NOTICE_FAIL), codes.get(codes.size() - 1));
        assertEquals("invalid token or clientId", data.get(data.size() - 1));

        // Port 0 picks a free port. The property then sends the moment host's requests to this
        // server.
        MomentNoticeServer server = MomentNoticeServer.start(0);
        try {
            System.setProperty(HostReplaceUtil.PROPERTY, "https://moment-cn.example/=" + server.url());
            TapLoginHelper.login(new Profile("open-1", "union-1", "Player", ""));
            // 3 app notices plus 2 user notices under the token's kid give the reported total "5".
            server.addAppNotices("client-1", 3);
            server.addUserNotices(com.taptap.sdk.AccessToken.getCurrentAccessToken().kid, 2);
            TapMoment.fetchNotification();
            // Polls up to 250 × 20 ms, about 5 s, idling so the posted callback can run.
            for (int i = 0; i < 250 && !codes.contains(TapMoment.CALLBACK_CODE_GET_NOTICE_SUCCESS); i++) {
                Thread.sleep(20);
                idle();
            }
            assertEquals("5", data.get(codes.indexOf(TapMoment.CALLBACK_CODE_GET_NOTICE_SUCCESS)));
        } finally {
            // Restores the host mapping and login state even when an assertion fails.
            System.clearProperty(HostReplaceUtil.PROPERTY);
            TapLoginHelper.logout();
            server.stop();
        }
    }

    @Test
    public void pageHandlersAnswerAndReportSceneEventsAndClose() throws Exception {
        initMoment();
        TapMoment.open();
        idle();
        WebView webView = webView();
        // The page's JavaScript interface; callHandler takes a handler name, data and a callback
        // id, and is called by reflection.
        Object bridge = shadowOf(webView).getJavascriptInterface("MomentBridge");
        Method call = bridge.getClass().getMethod("callHandler", String.class, String.class, String.class);
        call.setAccessible(true);

        TapLoginHelper.login(new Profile("open-2", "union-2", "Player", ""));
        try {
            call.invoke(bridge, "getAccessToken", null, "7");
            idle();
            // The answer returns to the page as respond with callback id "7" and a JSON payload
            // holding kid.
            assertTrue(shadowOf(webView).getLastEvaluatedJavascript(),
                    shadowOf(webView).getLastEvaluatedJavascript().contains("respond(\"7\",\"{\\\"kid\\\":"));
        } finally {
            TapLoginHelper.logout();
        }

        call.invoke(bridge, "sendSceneEventCallback", "level-up", "8");
        idle();
        // The scene event's data is passed to the callback as its value.
        assertEquals("level-up", data.get(codes.lastIndexOf(TapMoment.CALLBACK_CODE_SCENE_EVENT)));

        // closeMoment from the page closes the fragment just as TapMoment.close does.
        call.invoke(bridge, "closeMoment", "{\"state\":1}", "9");
        idle();
        assertTrue(codes.contains(TapMoment.CALLBACK_CODE_MOMENT_DISAPPEAR));
        assertNull(momentFragment());
    }

    @Test
    public void aGalleryCopyThatFailsReportsFailureAndDropsTheEntry() throws Exception {
        File image = new File(activity.getCacheDir(), "shot.png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        Uri entry = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        // Every write to the gallery entry with id 1 throws, so the copy always fails.
        shadowOf(activity.getContentResolver()).registerOutputStream(entry, new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("No space left on device");
            }
        });
        List<Boolean> saved = new ArrayList<>();
        // The source is given as a file URI under data; the callback receives whether saving
        // succeeded.
        ImageSaver.create(new JSONObject().put("data", image.toURI().toString()), saved::add).saveToGallery(activity);
        for (int i = 0; i < 250 && saved.isEmpty(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(Arrays.asList(false), saved);
        // The failed entry is deleted from the resolver as well as reported as false.
        assertEquals(Arrays.asList(entry), shadowOf(activity.getContentResolver()).getDeletedUris());
    }
}
