// Stand-in for the outside common SDK's shared WebSocket service (com.tds.common.websocket.TDSWebSocketService):
// one connection, made with Java-WebSocket's client, whose frames go to the listeners registered for the
// frame's "type"; connection events go to every listener.
package com.tds.common.websocket;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class TDSWebSocketService {

    /** Headers sent with the connection's opening handshake. */
    public static final class WebSocketConfig {
        final Map<String, String> heads;

        WebSocketConfig(Map<String, String> heads) {
            this.heads = heads;
        }
    }

    public static final class WebSocketConfigBuilder {
        private Map<String, String> heads;

        public static WebSocketConfigBuilder getBuilder() {
            return new WebSocketConfigBuilder();
        }

        public WebSocketConfigBuilder heads(Map<String, String> heads) {
            this.heads = heads;
            return this;
        }

        public WebSocketConfig build() {
            return new WebSocketConfig(heads);
        }
    }

    private static final TDSWebSocketService INSTANCE = new TDSWebSocketService();
    private static final long RETRY_DELAY_MS = 3000;

    private final Map<WebSocketMessage.Type, List<WebSocketEventListener>> listeners = new ConcurrentHashMap<>();
    private final ScheduledExecutorService retries = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "tds-websocket-retry");
        thread.setDaemon(true);
        return thread;
    });
    private String destUrl;
    private WebSocketConfig config;
    private WebSocketClient client;

    public static TDSWebSocketService getInstance() {
        return INSTANCE;
    }

    public void registerMessageListener(WebSocketMessage.Type type, WebSocketEventListener listener) {
        listeners.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>()).add(listener);
    }

    /** Connects to the URL with the config's headers, closing any earlier connection. */
    public synchronized void setDestUrl(String url, WebSocketConfig config) {
        this.destUrl = url;
        this.config = config;
        connect();
    }

    /** Connects again when a URL is set and the connection is not open or opening. */
    public synchronized void checkConnection() {
        if (destUrl != null && (client == null || client.isClosed() || client.isClosing())) {
            connect();
        }
    }

    public void retryConnectWithDelay() {
        retries.schedule(this::checkConnection, RETRY_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    /** Closes the connection and forgets the URL, so nothing connects again until setDestUrl. */
    public synchronized void reset() {
        destUrl = null;
        if (client != null) {
            client.close();
            client = null;
        }
    }

    private void connect() {
        if (client != null) {
            client.close();
        }
        client = new WebSocketClient(URI.create(destUrl), config == null ? null : config.heads) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                for (WebSocketEventListener listener : all()) {
                    listener.onOpen();
                }
            }

            @Override
            public void onMessage(String message) {
                WebSocketMessage.Type type;
                try {
                    type = WebSocketMessage.Type.valueOf(new JSONObject(message).getString("type"));
                } catch (Exception e) {
                    return;
                }
                for (WebSocketEventListener listener : listeners.getOrDefault(type, new CopyOnWriteArrayList<>())) {
                    listener.onMessage(message);
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                for (WebSocketEventListener listener : all()) {
                    listener.onClose(code, reason, remote);
                }
            }

            @Override
            public void onError(Exception ex) {
                for (WebSocketEventListener listener : all()) {
                    listener.onError(ex);
                }
            }
        };
        client.connect();
    }

    private List<WebSocketEventListener> all() {
        List<WebSocketEventListener> all = new CopyOnWriteArrayList<>();
        for (List<WebSocketEventListener> each : listeners.values()) {
            all.addAll(each);
        }
        return all;
    }
}
