/*
 * Static helpers that run the game app under Robolectric against a GameSdkServer. server() starts
 * that server once per JVM, stops it through a shutdown hook and, on that first start, sets
 * Retrofit up as on a device; every call also sets the system properties naming the server and the
 * app. startGame and signIn drive the app as a user would, then wait through await, which pumps
 * the main looper until a condition holds. signIn reads the server's accounts, so server() must
 * have run first, which startGame does itself. trapExit turns System.exit into a returned status.
 */
package host;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import com.cocos.game.AppActivity;
import com.cocos.lib.JsbBridgeWrapper;
import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.https.LogServerCallback;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.model.Mem;
import com.zenrotor.sdkmaster.model.User;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.GameSdkServer;

/**
 * The host's part around the app under Robolectric: the game-SDK server stand-in on 127.0.0.1 (one
 * for the JVM, stopped at its end), the settings that point the native layer at it, and the main
 * looper pumped while network answers come in.
 */
public final class Host {
    /**
     * Null until the first server() call; set once and reused for the rest of the JVM.
     */
    private static GameSdkServer server;

    private Host() {
    }

    /**
     * Synchronized so concurrent callers cannot start two servers.
     */
    public static synchronized GameSdkServer server() {
        if (server == null) {
            try {
                server = GameSdkServer.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            final GameSdkServer started = server;
            // Stops the server when the JVM ends, since nothing else stops it.
            Runtime.getRuntime().addShutdownHook(new Thread(started::stop));
            androidCallbacks();
        }
        // Set on every call, not only the first, so these properties point at this server again
        // even if something changed them.
        System.setProperty("gamesdk.server", server.url());
        System.setProperty("gamesdk.app_id", "1001");
        return server;
    }

    /**
     * On a device Retrofit hands answers to the main thread; it tells a device by the VM's name.
     * Its platform is set up here as on a device, after OkHttp has taken the JVM's.
     */
    private static void androidCallbacks() {
        // Makes OkHttp choose its platform now, while java.vm.name still holds the real VM name.
        okhttp3.internal.platform.Platform.get();
        String vm = System.getProperty("java.vm.name");
        // Retrofit's Platform is picked in its static initialiser from this name; forName with
        // initialize set to true runs that initialiser now, under the faked name, and finally puts
        // the real name back.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, Host.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Starts the game as a first-time user who agrees and allows: the SDK is initialised. */
    public static AppActivity startGame() {
        server();
        grantPermissions();
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Counted before the agreement, so a success logged earlier cannot end the wait.
        int inits = initSuccesses();
        AppActivity.setUserAgreement();
        await("init success", () -> initSuccesses() > inits);
        return game;
    }

    /** How many init successes the app has logged. */
    public static int initSuccesses() {
        return (int) ShadowLog.getLogsForTag("AppActivity").stream().filter(log -> log.msg.equals("初始化成功了")).count();
    }

    /**
     * Signs an account in (added to the server if new) the way the login screen does: login on the
     * server, then the SDK's sdkloginSuccess, which tells the script.
     */
    public static GameSdkServer.Account signIn(final String username, final String password) {
        // An existing account is reused, so a second sign-in with the same name does not add it
        // twice.
        GameSdkServer.Account account = server.accounts.containsKey(username)
                ? server.accounts.get(username) : server.addAccount(username, password);
        Mem mem = new Mem();
        mem.username = username;
        mem.password = password;
        // Events before this login are skipped below, so only a callbackTapLoginSuccess raised by
        // it ends the wait.
        final int events = JsbBridgeWrapper.getInstance().events.size();
        InnerSdkManager.getInstance().MTLogin(mem, new BaseServerCallback<User>() {
            @Override
            public void onSuccess(User user, String msg) {
                InnerSdkManager.getInstance().sdkloginSuccess(username, password, user.fast_login_token, user,
                        new LogServerCallback());
            }
        });
        await("login success", () -> JsbBridgeWrapper.getInstance().events.stream().skip(events)
                .anyMatch(event -> event.startsWith("callbackTapLoginSuccess")));
        return account;
    }

    /** The user allows what the app asks for. */
    public static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Opens the screen an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        try {
            // The intent must name its component; one without it fails here with a
            // NullPointerException.
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (its clock too) until the condition holds; fails after 10 s. */
    public static void await(String what, BooleanSupplier condition) {
        // Each round advances the main looper's clock by 20 ms and runs what is due, checks the
        // condition, then sleeps 5 ms so other threads can deliver; the 10 s limit is wall-clock
        // time.
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            pump(20);
            if (condition.getAsBoolean()) {
                return;
            }
            sleep(5);
        }
        fail("timed out waiting for " + what);
    }

    /** Runs the main looper, and its clock, for the given time. */
    public static void pump(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the action with System.exit turned into an ExitTrap; returns the exit status. */
    @SuppressWarnings("removal")
    public static int trapExit(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allows every permission, so only checkExit below changes what the action may do.
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitTrap(status);
            }
        });
        try {
            action.run();
        } catch (RuntimeException e) {
            // ExitTrap may arrive wrapped in other exceptions, so the whole cause chain is
            // searched before rethrowing.
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t instanceof ExitTrap) {
                    return ((ExitTrap) t).status;
                }
            }
            throw e;
        } finally {
            System.setSecurityManager(previous);
        }
        // Reached only when the action returned without calling System.exit.
        fail("no exit");
        return -1;
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Sets the interrupt flag again, since catching the exception cleared it.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * A SecurityException, so checkExit can throw it; it carries the exit status out to trapExit.
     */
    public static final class ExitTrap extends SecurityException {
        final int status;

        ExitTrap(int status) {
            super("exit " + status);
            this.status = status;
        }
    }
}
