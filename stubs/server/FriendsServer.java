// Stand-in for the friends service's servers (outside, not served here), on 127.0.0.1 and kept in memory:
// the REST endpoints the friends module's services call (plain HTTP/1.1, one request a connection), the web page a share link points at, and the
// WebSocket that pushes friend events. Users, friend requests and friendships are the cloud storage stand-in's
// (cn.leancloud.LCCloud), which the service shares; follows, blocks, rich presence and who is online are its own.
package server;

import cn.leancloud.LCCloud;

import com.tds.common.utils.CommonUtils;
import com.tds.common.websocket.WebSocketMessage;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class FriendsServer {

    /** Where the share page sends the app: the link ShareLinkActivity's intent filter takes (manifest). */
    public static final String APP_LINK = "gamefriends://invite";
    /** The platform of in-game follows and blocks (/friend/v2); /friend/v1/thirdparty names its own. */
    private static final String GAME = "game";
    private static final String[] SYNC_STATES = {"none", "following", "mutual", "blocked"};

    private final String clientId;
    private final String clientToken;
    /** Edges "platform from to", oldest first. */
    private final Set<String> follows = Collections.synchronizedSet(new LinkedHashSet<>());
    private final Set<String> blocks = Collections.synchronizedSet(new LinkedHashSet<>());
    private final Map<String, Map<String, String>> richPresence = new ConcurrentHashMap<>();
    private final Map<String, Boolean> pushEnabled = new ConcurrentHashMap<>();
    private final Map<String, WebSocket> sockets = new ConcurrentHashMap<>();
    /** The bodies the module posted to /friend/v1/monitor/logging. */
    public final List<JSONObject> events = new CopyOnWriteArrayList<>();
    private final ExecutorService workers = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "friends-server");
        thread.setDaemon(true);
        return thread;
    });
    private ServerSocket http;
    private WebSocketServer webSocket;

    /** Requests must carry this app's id and a signature made with its token. */
    public FriendsServer(String clientId, String clientToken) {
        this.clientId = clientId;
        this.clientToken = clientToken;
    }

    /** Listens on free ports of 127.0.0.1; returns the base URL to put in TapConfig.serverUrl. */
    public String start() throws IOException, InterruptedException {
        CountDownLatch started = new CountDownLatch(1);
        webSocket = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                opened(conn, handshake);
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                closed(conn);
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
            }

            @Override
            public void onStart() {
                started.countDown();
            }
        };
        webSocket.start();
        started.await(10, TimeUnit.SECONDS);
        http = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        workers.execute(() -> {
            while (!http.isClosed()) {
                try {
                    Socket socket = http.accept();
                    workers.execute(() -> serve(socket));
                } catch (IOException e) {
                    return;
                }
            }
        });
        LCCloud.afterSave = this::saved;
        return "http://127.0.0.1:" + http.getLocalPort();
    }

    public void stop() throws IOException, InterruptedException {
        LCCloud.afterSave = null;
        http.close();
        workers.shutdownNow();
        webSocket.stop(1000);
    }

    private static final class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private void serve(Socket connection) {
        try (Socket socket = connection) {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            String target = line(in).split(" ")[1];
            Map<String, String> headers = new HashMap<>();
            for (String header = line(in); !header.isEmpty(); header = line(in)) {
                int colon = header.indexOf(':');
                headers.put(header.substring(0, colon).trim().toLowerCase(), header.substring(colon + 1).trim());
            }
            byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            int question = target.indexOf('?');
            String path = question < 0 ? target : target.substring(0, question);
            String rawQuery = question < 0 ? null : target.substring(question + 1);
            int status = 200;
            String location = null;
            JSONObject answer;
            try {
                if (path.equals("/share")) {
                    location = shareLink(rawQuery);
                    status = 302;
                    answer = new JSONObject();
                } else {
                    answer = answer(path, rawQuery, headers, new String(body, StandardCharsets.UTF_8));
                }
            } catch (Failure failure) {
                status = failure.status;
                answer = error(status, failure.getMessage());
            } catch (Exception e) {
                status = 500;
                answer = error(status, e.toString());
            }
            byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            String head = "HTTP/1.1 " + status + " " + (status < 300 ? "OK" : status < 400 ? "Found" : "Error") + "\r\n"
                    + (location == null ? "" : "Location: " + location + "\r\n")
                    + "Content-Type: application/json\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n";
            socket.getOutputStream().write(head.getBytes(StandardCharsets.UTF_8));
            socket.getOutputStream().write(bytes);
        } catch (Exception e) {
            // the client went away
        }
    }

    /** The body's answer; "X-LC-Id" and the "X-LC-Sign" made with the app's token are checked, then the session. */
    private JSONObject answer(String path, String rawQuery, Map<String, String> headers, String text) throws IOException, JSONException {
        if (!clientId.equals(headers.get("x-lc-id")) || !signed(headers.get("x-lc-sign"))) {
            throw new Failure(401, "Unauthorized: bad X-LC-Id or X-LC-Sign");
        }
        JSONObject body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
        if (path.equals("/friend/v1/monitor/logging")) {
            events.add(body);
            return new JSONObject();
        }
        Map<String, Object> me = userBySession(headers.get("x-lc-session"));
        if (me == null) {
            throw new Failure(401, "Unauthorized: no valid X-LC-Session");
        }
        return route(path, query(rawQuery), body, (String) me.get("objectId"));
    }

    private JSONObject route(String path, Map<String, String> query, JSONObject body, String me) throws JSONException {
        switch (path) {
            case "/friend/v1/rich-presence/config":
                return new JSONObject().put("enabled", 1).put("webSocketUrl", "ws://127.0.0.1:" + webSocket.getPort());
            case "/friend/v1/rich-presence/users/me":
                return setRichPresence(me, body.getJSONArray("config"));
            case "/friend/v1/rich-presence/users":
                JSONArray results = new JSONArray();
                for (String id : query.getOrDefault("ids", "").replaceAll("[{}]", "").split(",")) {
                    results.put(new JSONObject().put("online", sockets.containsKey(id)).put("richPresence", new JSONObject(presence(id))));
                }
                return new JSONObject().put("results", results);
            case "/friend/v2/rich-presence/config/remote-message":
                pushEnabled.put(me, body.optBoolean("enablePush"));
                return new JSONObject().put("enablePush", pushEnabled.get(me));
            default:
        }
        if (path.startsWith("/friend/v1/thirdparty/")) {
            String name = path.substring("/friend/v1/thirdparty/".length());
            return name.endsWith("-list") ? list(query.get("platform"), name, me, query)
                    : relate(body.optString("platform"), name, me, body.optString("objectId"), false);
        }
        if (path.startsWith("/friend/v2/")) {
            String name = path.substring("/friend/v2/".length());
            return name.endsWith("-list") ? list(GAME, name, me, query) : relate(GAME, name, me, body.optString("objectId"), true);
        }
        throw new Failure(404, "No endpoint " + path);
    }

    /** Follow, unfollow, block or unblock on a platform; blocking ends the follows both ways. */
    private JSONObject relate(String platform, String action, String me, String target, boolean v2) throws JSONException {
        if (LCCloud.get("_User", target) == null) {
            throw new Failure(404, "Could not find user " + target);
        }
        if (target.equals(me)) {
            throw new Failure(400, "Cannot " + action + " oneself");
        }
        String edge = platform + " " + me + " " + target;
        String reverse = platform + " " + target + " " + me;
        switch (action) {
            case "follow":
                if (blocks.contains(reverse)) {
                    throw new Failure(403, "Blocked by " + target);
                }
                follows.add(edge);
                break;
            case "unfollow":
                follows.remove(edge);
                break;
            case "block":
                blocks.add(edge);
                follows.remove(edge);
                follows.remove(reverse);
                break;
            case "unblock":
                blocks.remove(edge);
                break;
            default:
                throw new Failure(404, "No endpoint " + action);
        }
        if (!v2) {
            return new JSONObject();
        }
        int state = blocks.contains(edge) ? 3 : !follows.contains(edge) ? 0 : follows.contains(reverse) ? 2 : 1;
        return new JSONObject().put("syncCode", state).put("message", SYNC_STATES[state]);
    }

    /** A page of a list, ordered by sort_field ("online" first, then rich presence values), from skip. */
    private JSONObject list(String platform, String name, String me, Map<String, String> query) throws JSONException {
        if (platform == null || platform.isEmpty()) {
            throw new Failure(400, "platform is required");
        }
        List<String> ids;
        switch (name) {
            case "follow-list":
                ids = ends(follows, platform, me, true);
                break;
            case "fans-list":
                ids = ends(follows, platform, me, false);
                break;
            case "mutual-list":
                ids = ends(follows, platform, me, true);
                ids.retainAll(ends(follows, platform, me, false));
                break;
            case "block-list":
                ids = ends(blocks, platform, me, true);
                break;
            case "friends-list":
                ids = friends(me);
                break;
            default:
                throw new Failure(404, "No list " + name);
        }
        Comparator<String> order = (a, b) -> 0;
        for (String field : query.getOrDefault("sort_field", "none").split(",")) {
            if (field.equals("online")) {
                order = order.thenComparing(id -> !sockets.containsKey(id));
            } else if (field.startsWith("rich_presence_")) {
                String key = field.substring("rich_presence_".length());
                order = order.thenComparing(id -> presence(id).get(key), Comparator.nullsLast(Comparator.naturalOrder()));
            }
        }
        ids.sort(order);
        int skip = Integer.parseInt(query.getOrDefault("skip", "0"));
        int limit = Integer.parseInt(query.getOrDefault("limit", "50"));
        JSONArray results = new JSONArray();
        for (String id : ids.subList(Math.min(skip, ids.size()), Math.min(skip + limit, ids.size()))) {
            Map<String, Object> user = LCCloud.get("_User", id);
            user.remove("sessionToken");
            results.put(new JSONObject().put("tdsUser", new JSONObject(user)).put("online", sockets.containsKey(id))
                    .put("richPresence", new JSONObject(presence(id)))
                    .put("thirdPartyId", id).put("nickname", user.get("nickname")).put("avatar", user.get("avatar")));
        }
        boolean last = skip + limit >= ids.size();
        JSONObject page = new JSONObject().put("results", results).put("isLastPage", last);
        return last ? page : page.put("nextSkip", String.valueOf(skip + limit));
    }

    /** The far ends of the user's edges on the platform: whom the user points at, or who points at the user. */
    private static List<String> ends(Set<String> edges, String platform, String me, boolean outgoing) {
        List<String> ids = new ArrayList<>();
        synchronized (edges) {
            for (String edge : edges) {
                String[] parts = edge.split(" ");
                if (parts[0].equals(platform) && parts[outgoing ? 1 : 2].equals(me)) {
                    ids.add(parts[outgoing ? 2 : 1]);
                }
            }
        }
        return ids;
    }

    private static List<String> friends(String userId) {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> row : LCCloud.find("_Followee", row -> userId.equals(row.get("user")))) {
            ids.add((String) row.get("followee"));
        }
        return ids;
    }

    private Map<String, String> presence(String userId) {
        return richPresence.getOrDefault(userId, new HashMap<>());
    }

    /** An empty value removes its key; the user's friends online hear of the change. */
    private JSONObject setRichPresence(String me, JSONArray config) throws JSONException {
        Map<String, String> values = richPresence.computeIfAbsent(me, id -> new ConcurrentHashMap<>());
        for (int i = 0; i < config.length(); i++) {
            JSONObject pair = config.getJSONObject(i);
            if (pair.optString("value").isEmpty()) {
                values.remove(pair.getString("key"));
            } else {
                values.put(pair.getString("key"), pair.getString("value"));
            }
        }
        for (String friend : friends(me)) {
            push(friend, "/rich_presence/update", new JSONObject().put("userId", me));
        }
        return new JSONObject();
    }

    /** The page a share link opens: it decodes the link's "p" and sends the app the inner "ext" and the other parameters. */
    private String shareLink(String rawQuery) throws IOException {
        try {
            Map<String, String> query = query(rawQuery);
            JSONObject special = new JSONObject(new String(Base64.getUrlDecoder().decode(query.remove("p")), StandardCharsets.UTF_8));
            StringBuilder link = new StringBuilder(APP_LINK).append("?ext=").append(URLEncoder.encode(special.getString("ext"), "UTF-8"));
            for (Map.Entry<String, String> param : query.entrySet()) {
                link.append('&').append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            return link.toString();
        } catch (RuntimeException | JSONException e) {
            throw new Failure(400, "Not a share link: " + e);
        }
    }

    /** A friend request saved in cloud storage reaches the other side's socket. */
    private void saved(String className, Map<String, Object> row) {
        if (!className.equals("_FriendshipRequest")) {
            return;
        }
        try {
            String status = (String) row.get("status");
            String sender = (String) row.get("user");
            String friend = (String) row.get("friend");
            boolean pending = status.equals("pending");
            String path = pending ? "/request/apply" : status.equals("accepted") ? "/request/accept" : "/request/refund";
            push(pending ? friend : sender, path, new JSONObject().put("userId", pending ? sender : friend).put("requestId", row.get("objectId")));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void opened(WebSocket conn, ClientHandshake handshake) {
        Map<String, Object> user = userBySession(handshake.getFieldValue("X-LC-Session"));
        if (user == null || !clientId.equals(handshake.getFieldValue("X-LC-Id")) || !clientToken.equals(handshake.getFieldValue("X-LC-Key"))) {
            conn.close(CloseFrame.POLICY_VALIDATION, "401 Unauthorized");
            return;
        }
        String id = (String) user.get("objectId");
        conn.setAttachment(id);
        WebSocket earlier = sockets.put(id, conn);
        if (earlier != null) {
            earlier.close();
        } else {
            online(id, true);
        }
    }

    private void closed(WebSocket conn) {
        String id = conn.getAttachment();
        if (id != null && sockets.remove(id, conn)) {
            online(id, false);
        }
    }

    private void online(String userId, boolean online) {
        try {
            for (String friend : friends(userId)) {
                push(friend, "/friend/online", new JSONObject().put("userId", userId).put("online", online));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void push(String userId, String path, JSONObject body) throws JSONException {
        WebSocket socket = sockets.get(userId);
        if (socket != null && socket.isOpen()) {
            socket.send(new JSONObject().put("type", WebSocketMessage.Type.MESSAGE_TYPE_TAP_FRIEND.name())
                    .put("header", new JSONObject().put("path", path)).put("body", body).toString());
        }
    }

    private static Map<String, Object> userBySession(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        List<Map<String, Object>> users = LCCloud.find("_User", row -> token.equals(row.get("sessionToken")));
        return users.isEmpty() ? null : users.get(0);
    }

    /** "md5(timestamp + clientToken),timestamp". */
    private boolean signed(String sign) {
        String[] parts = sign == null ? new String[0] : sign.split(",");
        return parts.length == 2
                && parts[0].equalsIgnoreCase(CommonUtils.getMD5((parts[1] + clientToken).getBytes(StandardCharsets.UTF_8)));
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static JSONObject error(int code, String message) {
        try {
            return new JSONObject().put("code", code).put("error", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new IOException("connection closed");
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("UTF-8");
    }
}
