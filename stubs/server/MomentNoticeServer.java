// Stand-in for the moment service's host, the reminder endpoint that TapMoment.fetchNotification reads: a local
// HTTP server on 127.0.0.1 holding unread notice counts per client id (app notices) and per signed-in user's
// token id (user notices). GET /api/feed/v6/reminder-with-user?client_id=.. with a MAC authorization header
// answers {"success":true,"data":{"appNoticeNum":..,"userNoticeNum":..}}; without the header, 401.
// Point the SDK at it with -Dtds.host.replace=https://moment-cn.example/=<url()>.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MomentNoticeServer {

    private static final Pattern KID = Pattern.compile("^MAC id=\"([^\"]*)\"");

    private final HttpServer server;
    private final Map<String, Integer> appNotices = new ConcurrentHashMap<>();
    private final Map<String, Integer> userNotices = new ConcurrentHashMap<>();

    private MomentNoticeServer(HttpServer server) {
        this.server = server;
        server.createContext("/api/feed/v6/reminder-with-user", this::reminder);
        server.start();
    }

    /** Listens on 127.0.0.1 at the port, 0 for a free one. */
    public static MomentNoticeServer start(int port) throws IOException {
        return new MomentNoticeServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
    }

    /** The base URL, ending in '/'. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void addAppNotices(String clientId, int count) {
        appNotices.merge(clientId, count, Integer::sum);
    }

    public void addUserNotices(String kid, int count) {
        userNotices.merge(kid, count, Integer::sum);
    }

    public void stop() {
        server.stop(0);
    }

    private void reminder(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("authorization");
        Matcher kid = KID.matcher(authorization == null ? "" : authorization);
        if (!"GET".equals(exchange.getRequestMethod()) || !kid.find()) {
            answer(exchange, 401, "{\"success\":false}");
            return;
        }
        String clientId = "";
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("client_id=")) {
                clientId = URLDecoder.decode(pair.substring("client_id=".length()), "UTF-8");
            }
        }
        answer(exchange, 200, "{\"success\":true,\"data\":{\"appNoticeNum\":" + appNotices.getOrDefault(clientId, 0)
                + ",\"userNoticeNum\":" + userNotices.getOrDefault(kid.group(1), 0) + "}}");
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
