// Stand-in for the game-SDK server: a small HTTP server on 127.0.0.1 answering the SDK's form
// posts (signed as SignInterceptor signs them) with Result JSON {code, msg, data}, code 200 for
// success. Accounts, tokens, roles and orders live in memory; reports are answered and not kept.
// Billing: orders stay unpaid; only markPaid (a test's own call) pays one.
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zenrotor.sdkmaster.model.SignInterceptor;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

public class GameSdkServer {
    private static final String PATH = "/sdk/";
    private static final int OK = 200, FAIL = 1001, TOKEN_INVALID = 1002, NO_ORDER = 1003, BAD_SIGN = 1004;

    public static class Account {
        public String mem_id, uid, uuid, username, password, fast_login_token;
        /** Anti-addiction check: is_ok 1 when true, else 0 with antiMsg. */
        public boolean antiOk = true;
        public String antiMsg = "您已通过防沉迷验证";
        /** Real-name verified; when false, login answers the verification page's url. */
        public boolean realNamed = true;
        public int unread;
        public final List<Coupon> coupons = new ArrayList<>();
    }

    public static class Coupon {
        public int id;
        public String title;
        public float price;
    }

    public static class Order {
        public String order_id, pay_token, cp_order_id, product_id, product_name, role_id, role_name, payway = "";
        public float price;
        /** "1" unpaid, "2" paid. */
        public String status = "1";
        public int cp_id;
        public Account account;
    }

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private int seq;
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, Account> tokens = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    /** Uploaded roles, as the SDK sent them. */
    public final List<Map<String, String>> roles = new ArrayList<>();
    public int startups;
    /** Startup's toggle; 2 asks the SDK for a second native init. */
    public int toggle = 1;

    private GameSdkServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
    }

    /** Starts on a free port of 127.0.0.1. */
    public static GameSdkServer start() throws IOException {
        GameSdkServer server = new GameSdkServer();
        server.http.start();
        return server;
    }

    /** The SDK's server URL (the setting gamesdk.server). */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + PATH;
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized Account addAccount(String username, String password) {
        Account account = new Account();
        account.mem_id = String.valueOf(10000 + ++seq);
        account.uid = "U" + account.mem_id;
        account.uuid = UUID.randomUUID().toString();
        account.username = username;
        account.password = password;
        account.fast_login_token = token();
        accounts.put(username, account);
        return account;
    }

    public synchronized void markPaid(String orderId) {
        orders.get(orderId).status = "2";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        path = path.startsWith(PATH) ? path.substring(PATH.length()) : path.substring(1);
        Map<String, String> form = new TreeMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        Map<String, Object> result;
        synchronized (this) {
            String sign = form.remove("sign");
            result = !SignInterceptor.sign(form).equals(sign) ? result(BAD_SIGN, "签名错误", null) : answer(path, form);
        }
        byte[] json = result == null ? new byte[0] : gson.toJson(result).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(result == null ? 404 : 200, json.length == 0 ? -1 : json.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(json);
        }
    }

    private Map<String, Object> answer(String path, Map<String, String> f) {
        Account user = tokens.get(f.get("user_token"));
        switch (path) {
            case "v8/app/startup":
                startups++;
                Map<String, Object> upInfo = map("up_status", 0, "url", "", "content", "");
                return ok(map("hb_time", 60, "user_token", user == null ? "" : f.get("user_token"),
                        "oauth_list", new ArrayList<>(), "up_info", upInfo, "toggle", toggle));
            case "v8/app/event":
            case "v8/app/crash":
                return ok(null);
            case "v8/user/reg":
                if (empty(f.get("mem-username")) || empty(f.get("mem-password"))) {
                    return result(FAIL, "账号和密码不能为空", null);
                }
                if (accounts.containsKey(f.get("mem-username"))) {
                    return result(FAIL, "账号已存在", null);
                }
                return login(addAccount(f.get("mem-username"), f.get("mem-password")));
            case "v8/user/regone":
                String name;
                do {
                    name = "g" + (100000 + random.nextInt(900000));
                } while (accounts.containsKey(name));
                return login(addAccount(name, String.valueOf(100000 + random.nextInt(900000))));
            case "v8/user/login":
                Account account = accounts.get(f.get("mem-username"));
                if (account == null || !account.password.equals(f.get("mem-password"))) {
                    return result(FAIL, "账号或密码错误", null);
                }
                return login(account);
            case "share/h5_get_user":
                for (Account a : accounts.values()) {
                    if (a.mem_id.equals(f.get("uid"))) {
                        return ok(map("mem_id", a.mem_id, "username", a.username, "password", a.password,
                                "fast_login_token", a.fast_login_token));
                    }
                }
                return result(FAIL, "用户不存在", null);
            case "v8/user/checkLoginOk":
                for (Account a : accounts.values()) {
                    if (a.uuid.equals(f.get("uid"))) {
                        return ok(map("is_ok", a.antiOk ? 1 : 0, "msg", a.antiMsg));
                    }
                }
                return result(FAIL, "用户不存在", null);
            case "cfloat/msg/get_unreads":
            case "cfloat/coupon/get_noget":
                for (Account a : accounts.values()) {
                    if (a.uuid.equals(f.get("uuid"))) {
                        int count = path.startsWith("cfloat/msg") ? a.unread : a.coupons.size();
                        return result(OK, String.valueOf(count), count);
                    }
                }
                return result(FAIL, "用户不存在", null);
            case "v8/order/query":
                Order order = orders.get(f.get("order-order_id"));
                if (order == null) {
                    return result(NO_ORDER, "订单不存在", null);
                }
                return ok(map("orderId", order.order_id, "cp_order_id", order.cp_order_id, "status", order.status,
                        "cpStatus", order.status, "realAmount", order.price, "productId", order.product_id,
                        "productName", order.product_name, "payway", order.payway, "mem_id", order.account.uuid,
                        "mg_mem_id", order.account.mem_id, "role_id", order.role_id, "role_name", order.role_name));
            default:
                break;
        }
        if (user == null) {
            return path.startsWith("v8/") ? result(TOKEN_INVALID, "登录已失效，请重新登录", null) : null;
        }
        switch (path) {
            case "v8/user/logout":
                tokens.remove(f.get("user_token"));
                return ok(map());
            case "v8/user/uprole":
                Map<String, String> role = new TreeMap<>(f);
                role.put("mem_id", user.mem_id);
                roles.add(role);
                return ok(null);
            case "v8/coupon/list":
                return ok(map("list", user.coupons));
            case "v8/cpay/preorder":
                float price = Float.parseFloat(f.getOrDefault("order-product_price", "0"));
                if (price <= 0) {
                    return result(FAIL, "商品价格错误", null);
                }
                Order placed = new Order();
                placed.order_id = "O" + System.currentTimeMillis() + (++seq);
                placed.pay_token = token();
                placed.cp_order_id = f.get("order-cp_order_id");
                placed.product_id = f.get("order-product_id");
                placed.product_name = f.get("order-product_name");
                placed.price = price;
                placed.role_id = f.get("roleinfo-role_id");
                placed.role_name = f.get("roleinfo-role_name");
                placed.account = user;
                orders.put(placed.order_id, placed);
                return ok(map("order_id", placed.order_id, "pay_token", placed.pay_token));
            case "v8/cpay/info":
            case "v8/cpay/post":
                Order order = orders.get(f.get("order-order_id"));
                if (order == null || order.account != user || !order.pay_token.equals(f.get("pay_token"))) {
                    return result(NO_ORDER, "订单不存在", null);
                }
                if (path.endsWith("post")) {
                    order.payway = f.getOrDefault("payway", "");
                    order.cp_id = Integer.parseInt(f.getOrDefault("cp_id", "0"));
                    return ok(map("order_id", order.order_id, "status", order.status));
                }
                int cpId = user.coupons.isEmpty() ? 0 : user.coupons.get(0).id;
                return ok(map("order_id", order.order_id, "pay_token", order.pay_token,
                        "product_name", order.product_name, "product_price", order.price, "cp_id", cpId));
            default:
                return null;
        }
    }

    private Map<String, Object> login(Account account) {
        String token = token();
        tokens.put(token, account);
        return ok(map("mem_id", account.mem_id, "uid", account.uid, "uuid", account.uuid, "user_token", token,
                "cp_user_token", token(), "username", account.username, "password", account.password,
                "fast_login_token", account.fast_login_token, "nickName", account.username, "avatarUrl", "",
                "url", account.realNamed ? "" : url() + "wap/realname", "float_point", map(), "notice", map(),
                "auth_info", map("status", account.realNamed ? 2 : 1)));
    }

    private String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    private static Map<String, Object> ok(Object data) {
        return result(OK, "success", data);
    }

    private static Map<String, Object> result(int code, String msg, Object data) {
        return map("code", code, "msg", msg, "data", data);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
