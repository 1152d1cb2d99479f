// Stand-in for the outside common SDK's WebSocket message kinds (com.tds.common.websocket.WebSocketMessage):
// each text frame on the shared connection is a JSON object whose "type" names one of these.
package com.tds.common.websocket;

public class WebSocketMessage {

    public enum Type {
        MESSAGE_TYPE_TAP_FRIEND
    }
}
