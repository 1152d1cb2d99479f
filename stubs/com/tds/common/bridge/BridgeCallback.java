// Stand-in for the engine bridge host's answer channel (com.tds.common.bridge.BridgeCallback): a bridge
// service answers each command, and each listener event, with one JSON string.
package com.tds.common.bridge;

public interface BridgeCallback {
    void onResult(String json);
}
