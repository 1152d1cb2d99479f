/*
 * Holds the process-wide state that decides when the floating panel appears. init registers the
 * network client, starts tracking and fetches the app config asynchronously. Three events can show
 * the panel: the config result, a foreground change and a login. Each one calls tryShowPanel,
 * which shows the panel only when the config is active, the app is in the foreground and the user
 * is logged in. Logout or moving to the background releases the window.
 */
package com.tapsdk.tapconnect;

import android.app.Activity;
import android.text.TextUtils;

import com.tapsdk.tapconnect.constants.Constants;
import com.tapsdk.tapconnect.log.TapLogger;
import com.tapsdk.tapconnect.model.AppConfig;
import com.tapsdk.tapconnect.net.Callback;
import com.tapsdk.tapconnect.net.ConfigFetcher;
import com.tapsdk.tapconnect.net.SdkInitializer;
import com.tapsdk.tapconnect.tracking.Tracker;
import com.tapsdk.tapconnect.ui.FloatingWindow;
import com.tapsdk.tapconnect.ui.ScreenScale;
import com.taptap.sdk.AccessToken;
import com.tds.common.account.AccountUser;
import com.tds.common.account.LoginStatusListener;
import com.tds.common.account.LoginStatusManager;
import com.tds.common.account.TdsAccount;
import com.tds.common.widgets.TdsActivityManager;
import com.tds.plugin.click.SingleClickUtil;

public class TapConnect implements LoginStatusListener{

    private String clientId;
    /**
     * Written from the fetch callback and read by tryShowPanel and getAppConfig. It stays null
     * until the fetch succeeds or the cached fallback loads.
     */
    private volatile AppConfig appConfig;
    /**
     * Set by onLoginSuccess, or by tryShowPanel once a current access token is found. It is
     * cleared only by onLogout.
     */
    private volatile boolean loggedIn = false;
    private boolean chinaRegion = true;
    private volatile boolean initialized = false;
    /**
     * Starts true, so the panel can appear after init even if setForeground has never been called.
     */
    private volatile boolean resumed = true;

    /**
     * The JVM initializes the holder class on the first getInstance call, which creates the
     * instance once without explicit locking.
     */
    private static class SingletonHolder {

        static final SingletonHolder INSTANCE = new SingletonHolder();
        final TapConnect instance = new TapConnect();
    }

    public static TapConnect getInstance() {
        return SingletonHolder.INSTANCE.instance;
    }

    /**
     * Every path that can show the panel funnels through here, and all four checks must pass. For
     * example, a config with isActive false shows nothing even for a logged-in user in the
     * foreground.
     */
    private void tryShowPanel() {
        if (appConfig == null) {
            return;
        }
        if (!appConfig.isActive) {
            return;
        }
        if (!resumed) {
            return;
        }
        if (!loggedIn && AccessToken.getCurrentAccessToken() == null) {
            return;
        }
        // Caching the token result lets later calls skip the token lookup until onLogout clears
        // the flag.
        loggedIn = true;
        FloatingWindow.getInstance().show(TdsActivityManager.getInstance().getCurrentActivity());

    }

    public String getClientId() {
        return clientId;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public void init(final Activity activity, final String clientId,final String clientToken, boolean chinaRegion) {
        // Argument checks run before the initialized check, so bad arguments throw even on a
        // repeat call.
        if (activity == null || TextUtils.isEmpty(clientId)) {
            throw new RuntimeException("invalid params : context or clientId is invalid");
        }

        // A repeat call changes neither region nor clientId and does not fetch the config again.
        if (initialized) {
            return;
        }

        // Must come before Tracker.init and the fetch, because Request looks up the client that
        // this call registers under Constants.Info.NAME.
        SdkInitializer.init(activity.getApplication());

        this.chinaRegion = chinaRegion;
        this.clientId = clientId;
        SingleClickUtil.setFrozenTimeMillis(1000);
        ScreenScale.initScale(activity, 375, 812, 500, -1);
        TdsActivityManager.getInstance().setRootActivity(activity);

        // Login and logout events from the account module then drive onLoginSuccess and onLogout.
        LoginStatusManager.registerLoginStatusListener(TdsAccount.AccountType.TAP, this);

        Tracker.init(activity, clientId,clientToken, chinaRegion);

        ConfigFetcher.getInstance().fetch(clientId, chinaRegion, new Callback<AppConfig>() {
            @Override
            public void onSuccess(AppConfig data) {
                appConfig = data;
                // Persisting the config makes it the fallback that onFail loads on a later failed
                // fetch.
                appConfig.save(activity);

                tryShowPanel();
            }

            @Override
            public void onFail(int code, String msg) {
                TapLogger.debug("fetch " + Constants.Info.NAME + " fail code = " + code + " msg = " + msg);
                // fall back to the last cached config
                appConfig = AppConfig.load(activity);
                // With no usable cache, load returns a default config whose isActive is true, so
                // the panel can still appear.
                tryShowPanel();
            }
        });

        // Set once the fetch has started, not when it ends, since the result arrives later on the
        // main thread.
        initialized = true;
    }

    public boolean isChinaRegion() {
        return chinaRegion;
    }

    /**
     * Going to the background releases the window at once. Returning retries the full tryShowPanel
     * check.
     */
    public void setForeground(boolean resumed) {
        this.resumed = resumed;
        if (resumed) {
            tryShowPanel();
        } else {
            FloatingWindow.getInstance().release();
        }
    }

    @Override
    public void onLoginSuccess(AccountUser user) {
        loggedIn = true;
        tryShowPanel();
    }

    @Override
    public void onLogout(TdsAccount.AccountType accountType) {
        // After logout, showing the panel again needs a new login event or a current access token.
        loggedIn = false;
        FloatingWindow.getInstance().release();
    }

    @Override
    public void onBindAccount(AccountUser user) {

    }

    @Override
    public void onUnBindAccount(String s) {

    }
}
