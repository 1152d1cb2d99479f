/*
 * Runs an interactive session under Robolectric. main runs the Session test through JUnitCore, and
 * its run method starts AppActivity and reads standard input line by line. Each line is split into
 * words and passed to command, which makes a script call, a YLSDK call, a screen action or a
 * server change; settle then pumps the app until it goes quiet, with report printing anything new.
 * Session keeps the current top screen, the screens under it, the latest dialog, and counts of the
 * events and toasts already printed, so each report prints only what is new.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cocos.game.AppActivity;
import com.cocos.lib.JsbBridgeWrapper;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;
import com.zenrotor.gamesdk.YLSDK;
import com.zenrotor.gamesdk.listener.OnCheckUserOrderListener;
import com.zenrotor.gamesdk.listener.OnDialogListener;
import com.zenrotor.gamesdk.listener.TapMomentCallback;
import com.zenrotor.sdkmaster.https.HttpClientUtils;
import com.zenrotor.sdkmaster.model.QueryOrderInfo;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import server.GameSdkServer;

/**
 * The start: the app under Robolectric with the game-SDK server stand-in, and a console that plays
 * the game script's part (one script call a line) and the user's hands on the screen on top.
 * Prints each event sent to the script, each toast, each screen opened.
 */
public class Console {

    public static void main(String[] args) {
        // Set before JUnitCore creates the Robolectric runner, which reads this property; the exit
        // code is 0 only when the session test passes.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.exit(JUnitCore.runClasses(Session.class).wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        private final YLSDK sdk = YLSDK.getInstance();
        private final List<String> events = JsbBridgeWrapper.getInstance().events;
        private GameSdkServer server;
        private Activity top;
        /** The screens under the top one; a screen that finishes gives the top back to the one under it. */
        private final Deque<Activity> below = new ArrayDeque<>();
        /**
         * The dialog last seen showing; back and view lookups go to it while it is still showing.
         */
        private Dialog dialog;
        /**
         * Counts of events and toasts already printed, so report prints each one once; nothing
         * here clears events, so the index stays valid.
         */
        private int eventsShown;
        private int toastsShown;

        @Test
        public void run() throws Exception {
            server = Host.server();
            Host.grantPermissions();
            // The game screen is built through its full lifecycle with setup and becomes the first
            // top screen.
            top = Robolectric.buildActivity(AppActivity.class).setup().get();
            System.out.println("server " + server.url() + "; screen: AppActivity. Type script calls (help lists them).");
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                // A blank line splits into one empty word and is skipped.
                String[] w = line.trim().split("\\s+");
                if (w[0].isEmpty()) {
                    continue;
                }
                System.out.println("> " + line.trim());
                // A bad line, such as one missing a word (index out of range) or with a
                // non-number, throws a RuntimeException; it is printed and the session keeps
                // reading.
                try {
                    command(w);
                    // Reached only when the command did not throw, so a failing command's side
                    // effects are settled after the next line.
                    settle();
                } catch (RuntimeException e) {
                    System.out.println("error: " + e);
                }
            }
        }

        private void command(String[] w) {
            // The words after the first are the call's arguments in order; pay needs eight, the
            // last one an int.
            switch (w[0]) {
                case "setUserAgreement": AppActivity.setUserAgreement(); break;
                case "login": AppActivity.login(); break;
                case "pay": AppActivity.pay(w[1], w[2], w[3], w[4], w[5], w[6], w[7], Integer.parseInt(w[8])); break;
                case "loadAd": AppActivity.loadAd(); break;
                case "playAd": AppActivity.playAd(w[1]); break;
                case "uploadRoleInfo": AppActivity.uploadRoleInfo(Integer.parseInt(w[1]), w[2], Integer.parseInt(w[3])); break;
                case "exitGame": AppActivity.exitGame(); break;
                case "logout": sdk.logout(); break;
                case "checkUserOrder": sdk.checkUserOrder(w[1], print(OnCheckUserOrderListener.class)); break;
                case "showFloatView": sdk.showFloatView(); break;
                case "share": sdk.share(w[1]); break;
                case "shareToTap": sdk.shareToTap(w[1], w[2], w[3], w[4]); break;
                // The exit dialog's text argument is optional; with no second word it gets null.
                case "showExitDialog": sdk.showExitDialog(top, w.length > 1 ? w[1] : null, print(OnDialogListener.class)); break;
                case "updateGameInTapTap": sdk.updateGameInTapTap(top, w[1]); break;
                case "initHeadlineSDK": sdk.initHeadlineSDK(top, w[1], w[2], false); break;
                case "setCustomAttribute":
                    HashMap<String, Object> attributes = new HashMap<>();
                    attributes.put(w[1], w[2]);
                    sdk.setCustomAttribute(attributes);
                    break;
                case "onPause": sdk.onPause(); break;
                case "onResume": sdk.onResume(); break;
                case "initBaiduSDK": sdk.initBaiduSDK(top, Long.parseLong(w[1]), w[2]); break;
                case "initKuaiShouSDK": sdk.initKuaiShouSDK(top, w[1], w[2], w[3]); break;
                case "initTapConnect": sdk.initTapConnect(top, w[1], w[2], print(TapMomentCallback.class)); break;
                case "setTapFloatEntryVisible": sdk.setTapFloatEntryVisible(Boolean.parseBoolean(w[1])); break;
                case "initTapMoment": sdk.initTapMoment(print(TapMomentCallback.class)); break;
                case "openTapMoment": sdk.openTapMoment(Integer.parseInt(w[1])); break;
                // Acts as a TapTap sign-in, with a Profile whose open and union ids are built from
                // the one name.
                case "tapLogin": TapLoginHelper.login(new Profile("open-" + w[1], "union-" + w[1], w[1], "")); break;
                // Lists the current window's tree, then each added float window, marked with a
                // prefix.
                case "views": views(window(), ""); floats().forEach(v -> views(v, "(window) ")); break;
                case "type": ((EditText) find(window(), w[1])).setText(w[2]); break;
                case "tap": tap(w[1]); break;
                // A showing dialog takes back before the top screen.
                case "back":
                    if (dialog != null && dialog.isShowing()) {
                        dialog.onBackPressed();
                    } else {
                        top.onBackPressed();
                    }
                    break;
                case "account": server.addAccount(w[1], w[2]); break;
                case "orders": server.orders.values().forEach(o -> System.out.println(o.order_id + " " + o.cp_order_id + " status " + o.status)); break;
                // Any unknown word, help included, prints the list of commands.
                default:
                    System.out.println("script calls: setUserAgreement login pay loadAd playAd uploadRoleInfo exitGame, "
                            + "YLSDK: logout checkUserOrder showFloatView share shareToTap showExitDialog updateGameInTapTap "
                            + "initHeadlineSDK setCustomAttribute onPause onResume initBaiduSDK initKuaiShouSDK initTapConnect "
                            + "setTapFloatEntryVisible initTapMoment openTapMoment; screen: views, type <id> <text>, tap <id|text>, "
                            + "back; server: account <user> <password>, orders; tapLogin <name> (TapTap sign-in)");
            }
        }

        /** A listener of the game's side that prints each call it gets. */
        private <T> T print(Class<T> listener) {
            // Every listener method goes to one handler, which prints the call and returns null,
            // so listeners are used as if their methods return nothing.
            return listener.cast(Proxy.newProxyInstance(listener.getClassLoader(), new Class<?>[]{listener},
                    (proxy, method, args) -> {
                        // toString, equals and hashCode run on the Session itself, so printing or
                        // comparing the proxy does not reach the printing branch.
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        // Prints the first argument (a QueryOrderInfo as its cp_order_id followed
                        // by paid), then the second argument if there is one; a call with no
                        // arguments prints only its name.
                        String said = args == null ? "" : " " + (args[0] instanceof QueryOrderInfo
                                ? ((QueryOrderInfo) args[0]).cp_order_id + " paid" : args[0]) + (args.length > 1 ? " " + args[1] : "");
                        System.out.println("game <- " + method.getName() + said);
                        return null;
                    }));
        }

        /** Runs the app until nothing more happens for a while, printing what it showed. */
        private void settle() {
            // Gives up after 5 s even if the app never goes quiet.
            long end = System.currentTimeMillis() + 5000;
            // Stops after 8 quiet rounds in a row, each a Host.pump(50) and a 20 ms sleep, so
            // settling takes at least 8 × 20 = 160 ms of sleep.
            for (int quiet = 0; quiet < 8 && System.currentTimeMillis() < end; quiet++) {
                Host.pump(50);
                Host.sleep(20);
                // The time of the next scheduled main-looper task; a zero value is treated as
                // nothing scheduled by the next > 0 test.
                long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
                // A round is not quiet if report printed anything, an OkHttp call is still
                // running, or a main-looper task is due within 1000 ms; a task due in 800 ms
                // resets the count, one due in 3 s does not.
                if (report() || HttpClientUtils.getInstance().getHttpClient().dispatcher().runningCallsCount() > 0
                        || next > 0 && next - SystemClock.uptimeMillis() < 1000) {
                    quiet = 0;
                }
            }
        }

        private boolean report() {
            boolean any = false;
            // Finished screens hand the top back to the one beneath; several may have finished
            // since the last report.
            while (top.isFinishing() && !below.isEmpty()) {
                top = below.pop();
            }
            // Prints events from the last printed index on, and marks the report as having shown
            // something.
            for (; eventsShown < events.size(); eventsShown++, any = true) {
                System.out.println("script <- " + events.get(eventsShown));
            }
            List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            for (; toastsShown < toasts.size(); toastsShown++, any = true) {
                System.out.println("toast: " + text(toasts.get(toastsShown)));
            }
            Dialog latest = ShadowDialog.getLatestDialog();
            // Only a new dialog that is showing is reported, so the same dialog is not printed
            // twice.
            if (latest != null && latest != dialog && latest.isShowing()) {
                dialog = latest;
                System.out.println("dialog: " + shadowOf(latest).getTitle());
                any = true;
            }
            // Drains every started intent; the increment also sets any, so even a skipped intent
            // counts as activity.
            for (Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); next != null;
                 next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), any = true) {
                // An intent with no component, such as a chooser, is only printed, with its
                // wrapped EXTRA_INTENT if there is one; nothing is launched.
                if (next.getComponent() == null) {
                    Intent chosen = next.getParcelableExtra(Intent.EXTRA_INTENT);
                    System.out.println("opens: " + next.getAction() + " " + next.getDataString() + " " + next.getPackage() + (chosen == null
                            ? "" : " -> " + chosen.getAction() + " " + chosen.getPackage() + " " + chosen.getStringExtra(Intent.EXTRA_TEXT)));
                    continue;
                }
                System.out.println("screen: " + next.getComponent().getShortClassName() + " " + next.getAction()
                        + " " + (next.getExtras() == null ? "" : new TreeSet<>(next.getExtras().keySet())));
                try {
                    // The launched screen becomes the top and the old top goes under it; if
                    // launching throws, the top stays as it was.
                    Activity opened = Host.launch(next);
                    below.push(top);
                    top = opened;
                } catch (RuntimeException e) {
                    System.out.println("  (not opened: " + e + ")");
                }
            }
            return any;
        }

        /**
         * ShadowToast keeps the text in a private field that is read by reflection; on failure the
         * exception itself is returned, so it is printed in place of the text.
         */
        private static Object text(Toast toast) {
            try {
                Field text = ShadowToast.class.getDeclaredField("text");
                text.setAccessible(true);
                return text.get(shadowOf(toast));
            } catch (ReflectiveOperationException e) {
                return e;
            }
        }

        /** A click on a screen's view; a touch, down and up, on a view of a window added over the screens. */
        private void tap(String idOrText) {
            // Float windows are searched first; find returns null there instead of throwing, since
            // their roots are never window().
            for (View root : floats()) {
                View view = find(root, idOrText);
                if (view != null) {
                    int[] at = new int[2];
                    view.getLocationInWindow(at);
                    // A touch down, then up, one pixel inside the view's top-left corner in window
                    // coordinates, dispatched through the window's root as a real tap would be.
                    for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                        long now = SystemClock.uptimeMillis();
                        root.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + 1, at[1] + 1, 0));
                    }
                    return;
                }
            }
            View view = find(window(), idOrText);
            // Climbs from the matched view, such as a label, to its first clickable ancestor; if
            // there is none, the click goes to the outermost view reached.
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            view.performClick();
        }

        /** Windows the app added over its screens (float ball, toolbar), not the screens' and dialogs' own. */
        private List<View> floats() {
            List<View> floats = new ArrayList<>();
            for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
                // The window type tells screens and dialogs (base application and application
                // types) apart from windows the app added over them; hidden windows are left out.
                int type = ((WindowManager.LayoutParams) root.getLayoutParams()).type;
                if (root.isShown() && type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION
                        && type != WindowManager.LayoutParams.TYPE_APPLICATION) {
                    floats.add(root);
                }
            }
            return floats;
        }

        private View window() {
            // A showing dialog's window is used before the top screen's.
            return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView();
        }

        private void views(View view, String indent) {
            String id = name(view);
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            // A hidden view's whole subtree is skipped.
            if (!view.isShown()) {
                return;
            }
            // Views with neither id nor text are not printed, but their children are still walked,
            // two spaces deeper.
            if (!id.isEmpty() || !text.isEmpty()) {
                System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views(((ViewGroup) view).getChildAt(i), indent + "  ");
                }
            }
        }

        private View find(View view, String idOrText) {
            // Matches the resource entry name or the exact text of a TextView; the search is depth
            // first and the first match wins.
            if (idOrText.equals(name(view)) || view instanceof TextView && idOrText.equals(((TextView) view).getText().toString())) {
                return view;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View found = find(((ViewGroup) view).getChildAt(i), idOrText);
                    if (found != null) {
                        return found;
                    }
                }
            }
            // Finding nothing under the current window is an error; a miss under any other root,
            // such as a float window or a subtree, gives null.
            return view == window() ? failFind(idOrText) : null;
        }

        private static View failFind(String idOrText) {
            throw new IllegalArgumentException("no view " + idOrText);
        }

        private static String name(View view) {
            try {
                // NO_ID and 0 have no name, and an id with no resource entry throws, which also
                // gives an empty name.
                return view.getId() == View.NO_ID || view.getId() == 0 ? "" : view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException unnamed) {
                return "";
            }
        }
    }
}
