// Stand-in for the SDK's three servers: the union server (COMMON_URL, under /union/), the jsdk server
// (JConstants.URL, under /jsdk/) and the debug channel's server (DemoUrl, under /demo/). One JDK
// HttpServer on 127.0.0.1 and a free port; every answer is computed from the request.
package com.brivovex.sdk.testserver;

import com.norteria.jsdk.Model.ChannelImp.DemoUrl;
import com.norteria.jsdk.Model.JConstants;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

public class StubServer {
    /** The meta-data of src/main/AndroidManifest.xml: the app's keys, which the servers also hold. */
    private final Map<String, String> meta = new HashMap<>();
    private HttpServer http;

    private final Map<String, List<Map<String, String>>> received = new HashMap<>();
    private final Map<String, String[]> unionUsers = new HashMap<>(); // name -> {id, name, password}
    private final Map<String, String[]> demoUsers = new HashMap<>();
    private final Map<String, String[]> usersById = new HashMap<>();
    private final Map<String, String[]> sessions = new HashMap<>();   // session id -> user
    private final Map<String, String[]> tokens = new HashMap<>();     // access token -> user
    private final Map<String, Map<String, String>> orders = new HashMap<>(); // demo order_sn -> order
    private final Random random = new Random();
    private int nextId = 10001;
    private String bulletinUrl = "";
    private boolean analytics = false;

    public StubServer() {
        this(new File("src/main/AndroidManifest.xml"));
    }

    public StubServer(File manifest) {
        try {
            NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(manifest)
                    .getElementsByTagName("meta-data");
            for (int i = 0; i < list.getLength(); i++) {
                Element e = (Element) list.item(i);
                meta.put(e.getAttribute("android:name"), e.getAttribute("android:value"));
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + manifest, e);
        }
    }

    public StubServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String base() {
        return "http://127.0.0.1:" + port();
    }

    /** Points the URL fields of COMMON_URL, JConstants.URL and DemoUrl at this server (same paths). */
    public void pointUrls() {
        String u = base() + "/union/", j = base() + "/jsdk/", d = base() + "/demo/";
        COMMON_URL.URL_INTERFACE = u + "sdk/init";
        COMMON_URL.THIRD_SDK_STATUS = u + "sdk/thirdStatus";
        COMMON_URL.EXIT_NOTICE = u + "sdk/exitNotice";
        COMMON_URL.SHOW_STATUS = u + "sdk/showStatus";
        COMMON_URL.ROLE_UPDATE = u + "role/update";
        COMMON_URL.LOG_REPORT = u + "log/report";
        COMMON_URL.BULLETIN = u + "sdk/bulletin";
        COMMON_URL.THIRD_MAP = u + "sdk/thirdMap";
        COMMON_URL.URL_LOGIN = u + "page/login";
        COMMON_URL.URL_PAY = u + "page/pay";
        COMMON_URL.URL_GIFT = u + "page/gift";
        COMMON_URL.URL_NEWGAME = u + "page/newGame";
        COMMON_URL.URL_USER_CNTER = u + "page/userCenter";
        COMMON_URL.URL_CUSTOMER = u + "page/customer";
        JConstants.URL.CHANNEL_URL = j + "oauth/getChannel";
        JConstants.URL.BUGLY_APPID = j + "oauth/buglyId";
        JConstants.URL.TOKEN_URL = j + "oauth/token";
        JConstants.URL.PAY_URL = j + "pay/pay";
        JConstants.URL.DEMO_NOTIFY = j + "pay/demoNotify";
        JConstants.URL.CHANNEL_PARAMS = j + "oauth/getChannelParams";
        DemoUrl.LOGIN_URL = d + "oauth/authorize";
        DemoUrl.REGISTER_URL = d + "user/userRegV3";
        DemoUrl.ORDER_URL = d + "pay/order";
        DemoUrl.PAY_URL = d + "pay/pay";
        DemoUrl.ORDER_STATUS = d + "pay/order/show";
    }

    /** The form maps (query and body params) received on a path such as "/union/log/report", oldest first. */
    public synchronized List<Map<String, String>> received(String path) {
        List<Map<String, String>> list = received.get(path);
        return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<>(list);
    }

    /** The url the bulletin answer carries ("" = no bulletin). */
    public synchronized void setBulletinUrl(String url) {
        bulletinUrl = url == null ? "" : url;
    }

    /** Whether the pay-way answer (sdk/showStatus) enables analytics (a thirdLibs entry with libs=1). */
    public synchronized void setAnalytics(boolean on) {
        analytics = on;
    }

    /** Posts a form to this server as a page or a test would, e.g. post("/union/page/api/login", "user_name", "a", "password", "b"). */
    public String post(String path, String... keyValues) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            form.append(form.length() == 0 ? "" : "&").append(enc(keyValues[i])).append('=').append(enc(keyValues[i + 1]));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(base() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            boolean get = "GET".equals(ex.getRequestMethod());
            Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
            p.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            Object answer;
            synchronized (this) {
                received.computeIfAbsent(path, k -> new ArrayList<>()).add(p);
                answer = answer(path, get, p);
            }
            if (answer == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof byte[]) {
                send(ex, 200, "image/png", (byte[]) answer);
            } else if (answer instanceof JSONObject) {
                send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "text/html; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** JSONObject for the APIs, String for pages, byte[] for the image, null when nothing is there. */
    private Object answer(String path, boolean get, Map<String, String> p) throws Exception {
        String appKey = meta.get("YW_APPKEY");
        if (path.startsWith("/union/sdk/thirdStatus/")) {
            if (!appKey.equals(path.substring("/union/sdk/thirdStatus/".length()))) {
                return fail("应用不存在");
            }
            return ok(new JSONObject().put("os", "android").put("ysdk_status", 0));
        }
        switch (path) {
            case "/union/sdk/init": {
                String appId = p.get("jh_app_id");
                if (!appKey.equals(appId)) {
                    return fail("应用不存在");
                }
                if (!md5(meta.get("YW_SIGNKEY") + appId + p.get("sdk_version") + p.get("time_stamp")).equals(p.get("sign"))) {
                    return fail("签名错误");
                }
                String pages = base() + "/union/page/", q = "?jh_app_id=" + enc(appId);
                return ok(new JSONObject()
                        .put("login_url", pages + "login" + q)
                        .put("payment_url", pages + "pay" + q)
                        .put("gift_url", pages + "gift" + q)
                        .put("new_game_url", pages + "newGame" + q)
                        .put("personal_url", pages + "userCenter" + q)
                        .put("customer_url", pages + "customer" + q));
            }
            case "/union/sdk/showStatus": {
                if (!appKey.equals(p.get("jh_app_id"))) {
                    return fail("应用不存在");
                }
                JSONArray libs = new JSONArray();
                if (analytics) {
                    libs.put(new JSONObject().put("libs", 1)
                            .put("sdk_unique_id", Integer.parseInt(meta.get("YW_TOUTIAO_AID")))
                            .put("bundle_name", meta.get("YW_TOUTIAO_NAME"))
                            .put("price_scope", new JSONObject().put("min", 1).put("max", 100000).toString()));
                }
                return ok(new JSONObject().put("game_version", p.get("game_version")).put("thirdLibs", libs));
            }
            case "/union/sdk/exitNotice": {
                if (!appKey.equals(p.get("appkey"))) {
                    return fail("应用不存在");
                }
                String[] user = usersById.get(p.get("user_id"));
                return ok(new JSONObject()
                        .put("exit_explain", "确定要离开游戏吗？")
                        .put("exit_account", user == null ? "" : "当前账号：" + user[1])
                        .put("exit_image", base() + "/union/img/exit.png"));
            }
            case "/union/img/exit.png":
                return png();
            case "/union/sdk/bulletin":
                if (!appKey.equals(p.get("jh_app_id"))) {
                    return fail("应用不存在");
                }
                return ok(new JSONObject().put("url", bulletinUrl));
            case "/union/sdk/thirdMap": {
                String openId = p.get("openid");
                if (openId == null || openId.isEmpty()) {
                    return fail("缺少openid");
                }
                String[] user = unionUsers.get("third_" + openId);
                boolean created = user == null;
                if (created) {
                    user = newUser(unionUsers, "third_" + openId, "");
                }
                return ok(loginContent(user, created));
            }
            case "/union/page/api/login": {
                String name = p.get("user_name"), password = p.get("password");
                if (name == null || name.isEmpty() || password == null || password.isEmpty()) {
                    return fail("请填写用户名与密码");
                }
                String[] user = unionUsers.get(name);
                boolean created = user == null;
                if (created) {
                    user = newUser(unionUsers, name, password);
                } else if (!user[2].equals(password)) {
                    return fail("密码错误");
                }
                return ok(loginContent(user, created));
            }
            case "/union/role/update": {
                String[] user = tokens.get(p.get("access_token"));
                if (user == null || !user[0].equals(p.get("user_id"))) {
                    return fail("access_token 无效");
                }
                return ok(new JSONObject().put("role_id", p.get("role_id")).put("role_level", p.get("role_level")));
            }
            case "/union/log/report":
                if (p.get("type") == null) {
                    return fail("缺少type");
                }
                return ok(new JSONObject().put("type", p.get("type")));
            case "/jsdk/oauth/token": {
                String gameId = meta.get("J_GAME_ID"), code = p.get("authorize_code");
                if (!gameId.equals(p.get("j_game_id"))) {
                    return fail("游戏不存在");
                }
                String sign = md5("authorize_code=" + code + "&j_game_id=" + gameId
                        + "&j_game_secret=" + meta.get("J_GAME_SECRET") + "&time=" + p.get("time"));
                if (!sign.equals(p.get("sign"))) {
                    return fail("签名错误");
                }
                String[] parts = code == null ? new String[0] : code.split("_jsdk_", -1);
                String[] user = parts.length == 3 && appKey.equals(parts[2]) ? sessions.get(parts[1]) : null;
                if (user == null) {
                    return fail("授权码无效");
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, user);
                return ok(new JSONObject().put("access_token", token).put("user_id", user[0]).put("user_name", user[1]));
            }
            case "/jsdk/pay/pay": {
                if (!meta.get("J_GAME_ID").equals(p.get("j_game_id"))) {
                    return fail("游戏不存在");
                }
                String orderId = "J" + (nextId++);
                return ok(new JSONObject().put("order_id", orderId)
                        .put("notify_url", base() + "/jsdk/pay/notify?order_id=" + orderId));
            }
            case "/demo/oauth/authorize": {
                String name = p.get("user_name"), password = p.get("password");
                if (name == null || name.isEmpty() || password == null || password.isEmpty()) {
                    return fail("请填写用户名与密码");
                }
                String[] user = demoUsers.get(name);
                if (user == null) {
                    user = newUser(demoUsers, name, password);
                } else if (!user[2].equals(password)) {
                    return fail("密码错误");
                }
                return ok(new JSONObject().put("code", newSession(user)).put("user_id", user[0]).put("user_name", user[1]));
            }
            case "/demo/user/userRegV3": {
                String name = p.get("user_name");
                if (name == null || name.isEmpty() || p.get("password") == null || p.get("password").isEmpty()) {
                    return fail("请填写用户名与密码");
                }
                if (demoUsers.containsKey(name)) {
                    return fail("用户名已存在");
                }
                String[] user = newUser(demoUsers, name, p.get("password"));
                return ok(new JSONObject().put("user_id", user[0]).put("user_name", user[1]));
            }
            case "/demo/pay/order": {
                String[] user = tokens.get(p.get("access_token"));
                if (user == null || !user[0].equals(p.get("uid"))) {
                    return fail("access_token 无效");
                }
                JSONObject data = new JSONObject(p.get("order_data"));
                String sn = "D" + (nextId++);
                Map<String, String> order = new HashMap<>();
                order.put("uid", user[0]);
                order.put("total_fee", data.optString("total_fee"));
                order.put("pay_status", "0");
                orders.put(sn, order);
                return ok(new JSONObject().put("order_sn", sn).put("total_fee", data.optString("total_fee")));
            }
            case "/demo/pay/pay": {
                Map<String, String> order = orders.get(p.get("order_sn"));
                if (get) {
                    return page("支付", order == null ? "订单不存在"
                            : "<form method='post'><input type='hidden' name='order_sn' value='" + p.get("order_sn")
                            + "'>金额 " + order.get("total_fee") + " <button>支付</button></form>");
                }
                if (order == null) {
                    return fail("订单不存在");
                }
                order.put("pay_status", "1");
                return ok(new JSONObject().put("order_sn", p.get("order_sn")).put("pay_status", 1));
            }
            case "/demo/pay/order/show": {
                Map<String, String> order = orders.get(p.get("order_sn"));
                if (order == null || !order.get("uid").equals(p.get("uid"))) {
                    return fail("订单不存在");
                }
                return ok(new JSONObject().put("order_sn", p.get("order_sn"))
                        .put("pay_status", Integer.parseInt(order.get("pay_status"))));
            }
            default:
                if (get && path.startsWith("/union/page/")) {
                    return page(path.substring("/union/page/".length()), String.valueOf(p));
                }
                return null;
        }
    }

    /** What the login page hands the bridge (registLoginVerifySuccessFunction) after a login. */
    private JSONObject loginContent(String[] user, boolean created) throws JSONException {
        return new JSONObject()
                .put("session_id", newSession(user))
                .put("user_id", user[0])
                .put("user_name", user[1])
                .put("login_flag", created ? 1 : 0)
                .put("bind_flag", 0)
                .put("bind_status", "0");
    }

    private String[] newUser(Map<String, String[]> store, String name, String password) {
        String[] user = {String.valueOf(nextId++), name, password};
        store.put(name, user);
        usersById.put(user[0], user);
        return user;
    }

    private String newSession(String[] user) {
        String id;
        do {
            id = String.valueOf(1000000000L + (random.nextLong() & Long.MAX_VALUE) % 9000000000L);
        } while (sessions.containsKey(id));
        sessions.put(id, user);
        return id;
    }

    private static JSONObject ok(JSONObject content) throws JSONException {
        return new JSONObject().put("ret", 1).put("msg", "ok").put("content", content);
    }

    private static JSONObject fail(String msg) throws JSONException {
        return new JSONObject().put("ret", 0).put("msg", msg);
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    /** The exit notice image: a small picture drawn here. */
    private static byte[] png() throws IOException {
        BufferedImage img = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x3F7FBF));
        g.fillRect(0, 0, 96, 64);
        g.setColor(Color.WHITE);
        g.fillOval(28, 12, 40, 40);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> map = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return map;
        }
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
