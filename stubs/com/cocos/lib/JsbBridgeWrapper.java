// Stand-in for the Cocos engine's script bridge: events sent to the game script are kept in
// order ("name arg") for the host that plays the script's part.
package com.cocos.lib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsbBridgeWrapper {
    private static final JsbBridgeWrapper instance = new JsbBridgeWrapper();
    private final Map<String, OnScriptEventListener> listeners = new HashMap<>();
    public final List<String> events = new ArrayList<>();

    public static JsbBridgeWrapper getInstance() {
        return instance;
    }

    /**
     * Listeners are only stored and nothing here ever calls them, whereas the engine calls the
     * listener when the game script sends that event.
     */
    public void addScriptEventListener(String eventName, OnScriptEventListener listener) {
        listeners.put(eventName, listener);
    }

    public void dispatchEventToScript(String eventName, String arg) {
        events.add(eventName + " " + arg);
    }

    public interface OnScriptEventListener {
        void onScriptEvent(String arg);
    }
}
