/*
 * A process-wide singleton holds a thread-safe list of listeners, and send calls each one in turn,
 * but only once register() has set the flag. register() has no matching way to turn delivery off,
 * and listeners added before it are kept and called once it runs. A send walks a snapshot of the
 * list, so listeners added or removed during it are not seen by that send.
 */
package com.tapsdk.moment.broadcast;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the moment page's actions (the "*.moment.taptap.action" strings) to the registered
 * listeners, on the sending thread. Nothing is delivered before register().
 */
public class MomentBroadcaster {

    public interface ActionListener {
        void onAction(String action, Map<String, String> params);
    }

    private static final MomentBroadcaster INSTANCE = new MomentBroadcaster();

    private final List<ActionListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Volatile so a register() on one thread is seen by send() on another.
     */
    private volatile boolean registered;

    public static MomentBroadcaster getInstance() {
        return INSTANCE;
    }

    public void register() {
        registered = true;
    }

    public void registerReceiver(ActionListener listener) {
        listeners.add(listener);
    }

    public void unregisterReceiver(ActionListener listener) {
        listeners.remove(listener);
    }

    public void send(String action) {
        send(action, Collections.<String, String>emptyMap());
    }

    public void send(String action, Map<String, String> params) {
        if (!registered) {
            return;
        }
        // A listener that throws stops delivery to the rest, since nothing catches here.
        for (ActionListener listener : listeners) {
            listener.onAction(action, params);
        }
    }
}
