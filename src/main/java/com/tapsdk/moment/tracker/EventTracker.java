/*
 * Its own singleton, whose trackEvent just passes the action on to the internal tracker's track,
 * with no parameters.
 */
package com.tapsdk.moment.tracker;

/**
 * The launcher's name for the moment event tracker.
 */
public class EventTracker {

    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void trackEvent(String action) {
        com.tapsdk.moment.internal.EventTracker.getInstance().track(action);
    }
}
