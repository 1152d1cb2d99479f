/*
 * Forwards track calls to the broadcaster singleton: track sends an empty parameter map and
 * trackWithData passes the given map unchanged. Nothing reaches listeners until the broadcaster's
 * register() has run.
 */
package com.tapsdk.moment.internal;

import com.tapsdk.moment.broadcast.MomentBroadcaster;

import java.util.Map;

/**
 * Reports what happens on the moment page as broadcaster actions.
 */
public class EventTracker {

    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void track(String action) {
        MomentBroadcaster.getInstance().send(action);
    }

    public void trackWithData(String action, Map<String, String> data) {
        MomentBroadcaster.getInstance().send(action, data);
    }
}
