// Stand-in for the outside common SDK's activity tracker (com.tds.common.widgets.TdsActivityManager): the
// current activity and the app's foreground/background changes, from the Application's lifecycle callbacks.
package com.tds.common.widgets;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TdsActivityManager implements Application.ActivityLifecycleCallbacks {

    public interface AppLifecycleCallback {
        void onEnterBackground();

        void onEnterForeground();
    }

    private static final TdsActivityManager INSTANCE = new TdsActivityManager();

    private final List<AppLifecycleCallback> appLifecycleCallbacks = new CopyOnWriteArrayList<>();
    private final Set<Activity> started = Collections.newSetFromMap(new WeakHashMap<>());
    private Application application;
    private WeakReference<Activity> current = new WeakReference<>(null);

    public static TdsActivityManager getInstance() {
        return INSTANCE;
    }

    /** Starts tracking the activity's application; the activity is current until another one is created or resumed. */
    public synchronized void setRootActivity(Activity activity) {
        if (activity.getApplication() != application) {
            application = activity.getApplication();
            application.registerActivityLifecycleCallbacks(this);
            started.clear();
        }
        // the app is taken to be in the foreground from here on, until its last activity stops
        started.add(activity);
        current = new WeakReference<>(activity);
    }

    /** The activity created or resumed last and not yet destroyed; null when none. */
    public Activity getCurrentActivity() {
        return current.get();
    }

    public void registerAppLifecycleCallback(AppLifecycleCallback callback) {
        appLifecycleCallbacks.add(callback);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        boolean inBackground = started.isEmpty();
        if (started.add(activity) && inBackground) {
            for (AppLifecycleCallback callback : appLifecycleCallbacks) {
                callback.onEnterForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started.remove(activity) && started.isEmpty()) {
            for (AppLifecycleCallback callback : appLifecycleCallbacks) {
                callback.onEnterBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
    }
}
