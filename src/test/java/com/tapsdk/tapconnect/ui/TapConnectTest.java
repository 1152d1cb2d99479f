/*
 * Robolectric tests that drive TapConnect end to end against a local config server that returns a
 * JSON config for each client id. init fetches that config and saves it, and the floating ball
 * attaches only while a user is logged in and the app is in the foreground. Tapping the ball opens
 * ConnectDialog, whose entries start intents or write to the clipboard. setUp rebuilds the
 * singletons by reflection and points the SDK's base URL at the server. The fetch completes
 * asynchronously, so waitFor polls the condition while it keeps pumping the main looper.
 */
package com.tapsdk.tapconnect.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.tapsdk.moment.TapMoment;
import com.tapsdk.tapconnect.R;
import com.tapsdk.tapconnect.TapConnect;
import com.tapsdk.tapconnect.constants.AppConstants;
import com.tapsdk.tapconnect.constants.Constants;
import com.tapsdk.tapconnect.constants.Endpoint;
import com.tapsdk.tapconnect.model.AppConfig;
import com.tapsdk.tapconnect.net.Callback;
import com.tapsdk.tapconnect.net.ConfigClient;
import com.tapsdk.tapconnect.net.ConfigFetcher;
import com.tapsdk.tapconnect.net.HttpRequest;
import com.tapsdk.tapconnect.net.Request;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;
import com.tds.common.net.Skynet;
import com.tds.common.net.util.HostReplaceUtil;
import com.tds.common.utils.TapGameUtil;

import server.TapConnectConfigServer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TapConnectTest {

    /**
     * Format template whose %s takes the functionList JSON array; with "[]" every panel entry
     * stays on. The app_id "42" and shared_url are what the store and share assertions expect.
     */
    private static final String CONFIG = "{\"app_name\":\"Game\",\"app_id\":\"42\",\"shared_url\":\"https://share.example/42\","
            + "\"config\":{\"isActive\":true,\"entryTheme\":{\"type\":\"default\"},\"functionList\":%s}}";

    private TapConnectConfigServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The SDK's singletons outlive each test's application: every test starts them afresh.
        TapConnect tapConnect = TapConnect.getInstance();
        set(tapConnect, "initialized", false);
        set(tapConnect, "appConfig", null);
        set(tapConnect, "loggedIn", false);
        set(tapConnect, "resumed", true);
        // The no-arg constructor is private; putting a new instance into the holder means no
        // attached view or panel from an earlier test survives.
        Constructor<FloatingWindow> window = FloatingWindow.class.getDeclaredConstructor();
        window.setAccessible(true);
        set(FloatingWindow.SingletonHolder.INSTANCE, "instance", window.newInstance());

        // Port 0 lets the system pick a free port, and server.url() then reports it.
        server = TapConnectConfigServer.start(0);
        // The property pairs the SDK's base URL with the local server in "base=local" form, so
        // every fetch made after this goes to the server started above.
        System.setProperty(HostReplaceUtil.PROPERTY, Endpoint.BASE_URL.url + "=" + server.url());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Clears the profile that a test logged in, so the next test starts with no user.
        TapLoginHelper.logout();
        System.clearProperty(HostReplaceUtil.PROPERTY);
        server.stop();
    }

    @Test
    public void initFetchesTheConfigAndShowsTheBallOnceLoggedInUntilBackgrounded() throws Exception {
        server.putConfig("client-1", String.format(CONFIG, "[]"));
        TapConnect.getInstance().init(activity, "client-1", "token", true);
        // The fetch finishes off the test thread, so the config is polled for rather than read at
        // once.
        waitFor(() -> TapConnect.getInstance().getAppConfig() != null);
        assertEquals("42", TapConnect.getInstance().getAppConfig().appId);
        // AppConfig.load returning the same app id shows that a successful fetch also saves the
        // config.
        assertEquals("42", AppConfig.load(activity).appId);
        idle();
        // Even after the looper drains, the ball stays detached because nobody has logged in yet.
        assertFalse(FloatingWindow.getInstance().isAttached());

        // Logging in is what triggers the attach, which showBall then waits for.
        TapLoginHelper.login(new Profile("open-1", "union-1", "Player", ""));
        View ball = showBall();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) ball.getLayoutParams();
        // The ball is an application panel bound to the activity's decor window token, so it
        // belongs to that activity window rather than to a system overlay.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL, params.type);
        assertSame(activity.getWindow().getDecorView().getWindowToken(), params.token);

        TapConnect.getInstance().setForeground(false);
        // Going to the background detaches the ball at once, so the assertions run without idling.
        assertFalse(FloatingWindow.getInstance().isAttached());
        assertFalse(ball.isAttachedToWindow());
        TapConnect.getInstance().setForeground(true);
        // Reattaching is posted to the main looper, so it has to be idled before the same ball
        // view shows up attached again.
        idle();
        assertTrue(ball.isAttachedToWindow());
    }

    @Test
    public void failedFetchFallsBackToTheSavedConfig() throws Exception {
        // The saved copy differs only in isActive false, which proves the saved copy was used.
        String saved = String.format(CONFIG, "[]").replace("\"isActive\":true", "\"isActive\":false");
        AppConfig.fromJson(new JSONObject(saved)).save(activity);
        TapLoginHelper.login(new Profile("open-1", "union-1", "Player", ""));
        // No config is registered for "unknown-client", so the fetch fails; the user is already
        // logged in, so only the config can keep the ball hidden.
        TapConnect.getInstance().init(activity, "unknown-client", "token", true);
        waitFor(() -> TapConnect.getInstance().getAppConfig() != null);
        assertEquals("42", TapConnect.getInstance().getAppConfig().appId);
        // the saved config switches the panel off
        idle();
        assertFalse(FloatingWindow.getInstance().isAttached());
    }

    @Test
    public void tappingTheBallOpensThePanelWhoseEntriesWork() throws Exception {
        ConnectDialog panel = openPanel("[]");
        View view = panel.getView();
        // The label shows the open id of the logged-in profile.
        assertEquals("ID: open-1", ((android.widget.TextView) view.findViewById(R.id.tv_user_id)).getText().toString());

        // Copying puts the open id on the clipboard and shows the success toast.
        view.findViewById(R.id.iv_user_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("open-1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.connect_copy_success), ShadowToast.getTextOfLatestToast());

        // Reviews opens ACTION_VIEW on the store URL followed by the config's app_id, "42".
        view.findViewById(R.id.rl_reviews_container).performClick();
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        assertEquals(TapGameUtil.STORE_APP_URL + "42", review.getDataString());

        // Share wraps an ACTION_SEND carrying shared_url in a chooser, so the intent that was
        // started is the chooser.
        view.findViewById(R.id.tv_connect_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://share.example/42", share.getStringExtra(Intent.EXTRA_TEXT));

        // the game inits the moment module after this one (InnerSdkManager.initTapConnect); its page
        // reports that it appeared
        List<Integer> momentCodes = new ArrayList<>();
        TapMoment.init(activity, "client-1");
        TapMoment.setCallback((code, msg) -> momentCodes.add(code));
        // The callback has to be set before the click, because the appear code is reported while
        // the page opens.
        view.findViewById(R.id.rl_moment_container).performClick();
        assertTrue(momentCodes.contains(TapMoment.CALLBACK_CODE_MOMENT_APPEAR));
    }

    @Test
    public void withoutALoadedConfigReviewsAndShareUseTheSavedOne() throws Exception {
        View view = openPanel("[]").getView();
        set(TapConnect.getInstance(), "appConfig", null);
        view.findViewById(R.id.rl_reviews_container).performClick();
        assertEquals(TapGameUtil.STORE_APP_URL + "42", shadowOf(activity).getNextStartedActivity().getDataString());
        view.findViewById(R.id.tv_connect_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://share.example/42", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aFetchBeforeTheClientIsRegisteredFails() throws Exception {
        // Removing the Skynet client registered under Constants.Info.NAME and nulling the static
        // apiClient fields puts both fetchers back in their unregistered state.
        Field clients = Skynet.class.getDeclaredField("clients");
        clients.setAccessible(true);
        ((Map<?, ?>) clients.get(Skynet.getInstance())).remove(Constants.Info.NAME);
        for (Class<?> type : new Class<?>[] {Request.class, HttpRequest.class}) {
            Field client = type.getDeclaredField("apiClient");
            client.setAccessible(true);
            // apiClient is static, hence the null target.
            client.set(null, null);
        }
        // Collects 0 on success or the failure code, in call order; it is checked with no waiting,
        // so both fetchers must report synchronously.
        List<Integer> codes = new ArrayList<>();
        ConfigFetcher.getInstance().fetch("client-1", true, new Callback<AppConfig>() {
            public void onSuccess(AppConfig data) { codes.add(0); }
            public void onFail(int code, String msg) { codes.add(code); }
        });
        ConfigClient.getInstance().fetchConfig("client-1", true, new Callback<AppConfig>() {
            public void onSuccess(AppConfig data) { codes.add(0); }
            public void onFail(int code, String msg) { codes.add(code); }
        });
        // The two fetchers fail with different codes: ConfigFetcher with the generic one and
        // ConfigClient with the server error code.
        assertEquals(Arrays.asList(Constants.Codes.ERROR_GENERIC, AppConstants.ServerCodes.errorCode), codes);
    }

    @Test
    public void entriesSwitchedOffByTheConfigStayHidden() throws Exception {
        // Entries are matched by name; switching off moment and share leaves only reviews.
        ConnectDialog panel = openPanel("[{\"name\":\"moment\",\"isActive\":false},{\"name\":\"share\",\"isActive\":false}]");
        View view = panel.getView();
        // Switched-off entries are INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, view.findViewById(R.id.rl_moment_container).getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.ll_share_container).getVisibility());
        View reviews = view.findViewById(R.id.rl_reviews_container);
        assertEquals(View.VISIBLE, reviews.getVisibility());
        // reviews takes the first slot
        assertSame(reviews, ((android.view.ViewGroup) view.findViewById(R.id.ll_fun_container)).getChildAt(0));
    }

    @Test
    public void aDraggedBallSnapsToTheNearerSideEdge() throws Exception {
        server.putConfig("client-1", String.format(CONFIG, "[]"));
        TapLoginHelper.login(new Profile("open-1", "union-1", "Player", ""));
        TapConnect.getInstance().init(activity, "client-1", "token", true);
        View ball = showBall();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) ball.getLayoutParams();
        Point screen = new Point();
        // getRealSize gives the full display, which is the width the ball snaps against.
        activity.getWindowManager().getDefaultDisplay().getRealSize(screen);

        // a drag the system cancels still snaps, and the next drag is taken
        touch(ball, MotionEvent.ACTION_DOWN, params.x + 10, params.y + 10);
        // screen.x / 4 lies in the left half, so after the cancel the ball snaps to x = 0.
        touch(ball, MotionEvent.ACTION_MOVE, screen.x / 4, params.y + 10);
        touch(ball, MotionEvent.ACTION_CANCEL, screen.x / 4, params.y + 10);
        // 400 ms covers the 300 ms snap animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(0, params.x);

        // Dropped at three quarters of the width, the ball snaps right, to screen.x -
        // params.width; the target y of 0 is then raised to the top margin.
        drag(ball, params.x + 10, params.y + 10, screen.x * 3 / 4, 0);
        assertEquals(screen.x - params.width, params.x);
        // kept below the top margin (15 dp)
        assertEquals((int) (15 * activity.getResources().getDisplayMetrics().density + 0.5f), params.y);

        // The finger grabs the ball 10 px below its top, so the ball's top lands 10 px above the
        // drop point: y = screen.y / 2 - 10.
        drag(ball, params.x + 10, params.y + 10, screen.x / 4, screen.y / 2);
        assertEquals(0, params.x);
        assertEquals(screen.y / 2 - 10, params.y);
    }

    private ConnectDialog openPanel(String functions) throws Exception {
        server.putConfig("client-1", String.format(CONFIG, functions));
        TapLoginHelper.login(new Profile("open-1", "union-1", "Player", ""));
        TapConnect.getInstance().init(activity, "client-1", "token", true);
        View ball = showBall();
        // A down and an up at the same point with no move in between counts as a tap, not a drag.
        touch(ball, MotionEvent.ACTION_DOWN, 5, 5);
        touch(ball, MotionEvent.ACTION_UP, 5, 5);
        // Showing the panel is posted, so the looper is drained before panelDialog is read.
        idle();
        ConnectDialog panel = FloatingWindow.getInstance().panelDialog;
        assertNotNull(panel);
        assertTrue(panel.getDialog().isShowing());
        return panel;
    }

    /** Waits for the config fetch and the posted attach; the ball's view, shown. */
    private View showBall() throws Exception {
        waitFor(() -> FloatingWindow.getInstance().isAttached());
        // Attached is true before the view's own attach runs on the looper, so the looper is
        // drained first.
        idle();
        View ball = FloatingWindow.getInstance().getView();
        assertTrue(ball.isAttachedToWindow());
        return ball;
    }

    private static void drag(View ball, int fromX, int fromY, int toX, int toY) {
        touch(ball, MotionEvent.ACTION_DOWN, fromX, fromY);
        // A midpoint move comes before the final one, so the ball gets two separate MOVE steps.
        touch(ball, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
        touch(ball, MotionEvent.ACTION_MOVE, toX, toY);
        touch(ball, MotionEvent.ACTION_UP, toX, toY);
        // the snap animation runs for 300 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static void touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same moment, and meta state is 0; the event is recycled
        // only after dispatch has returned.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void idle() {
        // Runs every task already queued on the main looper, including posted attaches and dialog
        // shows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 s. Sleeping lets the fetch thread progress, and
        // idling runs whatever it posted back.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // If the condition never held in time, the test fails here.
        assertTrue(condition.getAsBoolean());
    }

    private static void set(Object target, String name, Object value) throws Exception {
        // getDeclaredField looks only at the runtime class, so a field declared in a superclass is
        // not found.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
