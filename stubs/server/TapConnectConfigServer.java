// Stand-in for the panel SDK's config host (Endpoint.BASE_URL), a server that can't be had: a local HTTP
// server on 127.0.0.1 that holds the app config it is given for each client id and answers
// GET /connect/v1/clients/{clientId}/config with {"success":true,"data":<config>}; a client it holds no config
// for gets 404 {"code":404,"error":"..."}. The host setting (HostReplaceUtil) points the SDK at url().
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TapConnectConfigServer {

    private static final String PREFIX = "/connect/v1/clients/";
    private static final String SUFFIX = "/config";

    private final Map<String, String> configs = new ConcurrentHashMap<>();
    private final HttpServer server;

    private TapConnectConfigServer(HttpServer server) {
        this.server = server;
    }

    /** Listens on 127.0.0.1 at the given port (0: a free one). */
    public static TapConnectConfigServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        TapConnectConfigServer configServer = new TapConnectConfigServer(server);
        server.createContext(PREFIX, configServer::handle);
        server.start();
        return configServer;
    }

    /** The app config (a JSON object: app_name, app_icon, app_id, shared_url, config{...}) served for the client. */
    public void putConfig(String clientId, String configJson) {
        configs.put(clientId, configJson);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String config = null;
        if ("GET".equals(exchange.getRequestMethod()) && path.endsWith(SUFFIX)) {
            config = configs.get(path.substring(PREFIX.length(), path.length() - SUFFIX.length()));
        }
        int status = config == null ? 404 : 200;
        String body = config == null ? "{\"code\":404,\"error\":\"no config for " + path + "\"}"
                : "{\"success\":true,\"data\":" + config + "}";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
