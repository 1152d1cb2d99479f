// Stand-in for the outside common SDK's registry of named HTTP clients (com.tds.common.net.Skynet).
package com.tds.common.net;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Skynet {

    private static final Skynet INSTANCE = new Skynet();

    private final Map<String, TdsApiClient> clients = new ConcurrentHashMap<>();

    public static Skynet getInstance() {
        return INSTANCE;
    }

    /** A later registration under the same name replaces the earlier one. */
    public void registerTdsClient(String name, TdsApiClient client) {
        clients.put(name, client);
    }

    /** Null when nothing is registered under the name. */
    public TdsApiClient getTdsApiClient(String name) {
        return clients.get(name);
    }
}
