// Stand-in for the outside common SDK's WebSocket listener (com.tds.common.websocket.WebSocketEventListener):
// what TDSWebSocketService tells a module about the shared connection and the messages of its type.
package com.tds.common.websocket;

public interface WebSocketEventListener {
    void onMessage(String message);

    void onOpen();

    void onClose(int code, String reason, boolean remote);

    void onError(Exception ex);
}
