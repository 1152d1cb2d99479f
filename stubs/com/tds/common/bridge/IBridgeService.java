// Stand-in for the engine bridge host's service marker (com.tds.common.bridge.IBridgeService): the host
// registers an implementation under its @BridgeService name and calls its @BridgeMethod commands.
package com.tds.common.bridge;

public interface IBridgeService {
}
