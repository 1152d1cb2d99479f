/*
 * Tracks three conditions: whether the app is in the foreground, whether some network is up, and
 * whether a user is logged in with a session token. isReady combines the three. The friend
 * WebSocket client is asked to check its connection when the conditions come back. init must run
 * first with a live activity. It keeps a weak reference to that activity, registers a network
 * callback through watchNetwork and registers an app lifecycle callback. Both callbacks write the
 * shared static flags, and each one calls checkConnection only when the other two conditions hold
 * at that moment.
 */
package com.tapsdk.friends;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.text.TextUtils;

import com.tapsdk.bootstrap.account.TDSUser;
import com.tapsdk.friends.service.WebSocketFriendClient;
import com.tds.common.widgets.TdsActivityManager;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class AppStateMonitor {

    /**
     * Starts true, so isReady can pass before any lifecycle event arrives. Only the lifecycle
     * callback registered in init changes it.
     */
    private static boolean inForeground = true;
    /**
     * Starts false and is set only by the network callback. isReady therefore stays false until
     * watchNetwork has registered and onAvailable has fired at least once.
     */
    private static boolean networkAvailable;
    /** The networks reported available and not yet lost; networkAvailable holds while one is left. */
    private static final Set<Network> networks = new HashSet<>();

    /**
     * Kept weak so the monitor does not hold the init activity in memory. getActivity uses it only
     * when the activity manager has no usable current activity.
     */
    private WeakReference<Activity> activityRef;

    public static AppStateMonitor getInstance() {
        return InstanceHolder.INSTANCE.manager;
    }

    /**
     * With no activity there is no context to reach the connectivity service, so nothing is
     * registered and networkAvailable stays false.
     */
    private void watchNetwork() {
        if (null == getActivity()) {
            return;
        }

        ConnectivityManager manager = (ConnectivityManager)
                getActivity().getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The request is built with the builder's defaults only, so every network those defaults
        // match reaches the callback below.
        NetworkRequest request = new NetworkRequest.Builder()
                .build();

        manager.registerNetworkCallback(request, new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                networks.add(network);
                networkAvailable = true;
                // networkAvailable was just set, so this check effectively asks for a reconnect
                // only when the user is logged in and the app is in the foreground.
                if (isLoggedIn() && networkAvailable && inForeground) {
                    WebSocketFriendClient.getInstance().checkConnection();
                }
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                networks.remove(network);
                // Example: wifi and cellular are both in the set and wifi is lost. One network is
                // left, so the flag stays true. Only losing the last one makes it false.
                networkAvailable = !networks.isEmpty();
            }

            @Override
            public void onUnavailable() {
                super.onUnavailable();
                // Clears the flag without touching the set, so a later onLost can set the flag
                // back to true if networks remain in the set.
                networkAvailable = false;
            }
        });
    }

    /**
     * All three must hold. Any one of them false, such as the app being in the background, makes
     * this false.
     */
    public boolean isReady() {
        return isLoggedIn() && inForeground && networkAvailable;
    }

    /**
     * A null current user or an empty or null session token both count as not logged in.
     */
    public boolean isLoggedIn() {
        return TDSUser.getCurrentUser() != null &&
                !TextUtils.isEmpty(TDSUser.getCurrentUser().getSessionToken());
    }

    /**
     * The manager's current activity wins unless it is null, destroyed or finishing. After that
     * comes the init activity, which may itself be null if it was collected or init never ran.
     */
    public Activity getActivity() {
        Activity activity = TdsActivityManager.getInstance().getCurrentActivity();
        if (null != activity && !activity.isDestroyed() && !activity.isFinishing()) {
            return activity;
        }

        if (null != activityRef) {
            return activityRef.get();
        }
        return null;
    }

    /**
     * A null activity is ignored entirely. Each non-null call stores a new reference and registers
     * one more network callback and one more lifecycle callback.
     */
    protected void init(Activity activity) {
        if (null != activity) {
            activityRef = new WeakReference<>(activity);
            TdsActivityManager.getInstance().setRootActivity(activity);
            // Runs after activityRef is set, so getActivity has the fallback even if the manager
            // reports no current activity.
            watchNetwork();
            TdsActivityManager.getInstance().registerAppLifecycleCallback(
                    new TdsActivityManager.AppLifecycleCallback() {
                        @Override
                        public void onEnterBackground() {
                            inForeground = false;
                        }

                        @Override
                        public void onEnterForeground() {
                            inForeground = true;
                            // On return to the foreground, a reconnect is requested only if the
                            // user is logged in and a network is already known to be available.
                            if (isLoggedIn() && networkAvailable) {
                                WebSocketFriendClient.getInstance().checkConnection();
                            }
                        }
                    });
        }
    }

    /**
     * The enum constant is created once, on first use of getInstance, under the JVM's class
     * initialization rules, so every caller shares one monitor.
     */
    private enum InstanceHolder {
        INSTANCE;
        private final AppStateMonitor manager = new AppStateMonitor();
    }
}
