/*
 * Runs two in-memory HTTP servers in one JVM: a JSON API whose paths, once the prefix is stripped,
 * are routed to handlers in the api map, and a file server that stores multipart uploads and
 * serves the stored bytes back by path. Each API request becomes a Req, built from the query
 * string for GET or the JSON body otherwise, and is then checked under the server's lock against
 * broken paths and the token-to-user session map. It is always answered with HTTP 200 and a
 * code/msg/data envelope, where a thrown Fail sets the code and message. Accounts, sessions,
 * verification codes, uploads, messages and the fleet's cars all live in maps that reset() reloads
 * from the seed file. The constructor calls reset(), and start() must then be called before
 * anything listens. Handlers and test accessors share the same monitor, so a test's changes never
 * interleave with a request's.
 */
package com.cyrotia.cqfleet.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in backend of the fleet app (a test source root, not part of the app): the API gate on
 * dev.fleet-backend.example:9002 (paths "zoom-fleet-auth/..." as webserver/url/*.java builds them) and the upload
 * server on dev.cloud.example:8060, with state in memory seeded from fleet-seed.json.
 *
 * Envelope of every API answer, shared with the HTTP stand-in com.cc680.http:
 *   {"code":0,"msg":"…","data":…}
 * code 0 = success and data is the payload; any other code is a business error whose msg the app
 * shows. code 401 = session invalid: the request's x-access-token header names no session this
 * server holds (login, the two authcode paths and uptPwd need none). GET parameters come from the
 * query string, POST parameters from a JSON body. No x-access-token response header is sent:
 * a token stays valid until logout or reset.
 */
public class FleetServer {
    public static final int API_PORT = 9002, FILE_PORT = 8060;
    /** Listens where the app's development host names resolve (stubs/hosts: this machine). */
    public static final String API_HOST = "dev.fleet-backend.example", FILE_HOST_NAME = "dev.cloud.example";
    public static final String FILE_HOST = "http://" + FILE_HOST_NAME + ":" + FILE_PORT;
    public static final String SESSION_INVALID = "登录已失效，请重新登录";
    public static final String LOCKED = "已连续5次密码验证错误，请5分钟后再登录";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String PREFIX = "/zoom-fleet-auth";
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList(
            "/sys/loginOrReg", "/fleetUser/authcode", "/sys/user/authcode", "/user/uptPwd"));
    private static final long LOCK_MS = 5 * 60_000L, CODE_MS = 5 * 60_000L;
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    interface Api { Object call(Req r); }

    /** A business error: answered as {"code":code,"msg":message}. */
    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg, null, false, false); this.code = code; }
    }

    /** One request: its session user (null without one) and its parameters. */
    static class Req {
        User user;
        String token;
        JsonObject p = new JsonObject();

        String s(String key) { return str(p, key); }
        int i(String key, int def) { String v = s(key); return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v); }
        Long l(String key) { String v = s(key); return v == null || v.isEmpty() ? null : (long) Double.parseDouble(v); }
        JsonObject o(String key) { return obj(p, key); }
    }

    /** A seeded or changed account: usr is the UserInfoEntity the app receives. */
    public static class User {
        public final JsonObject usr;
        public String pwd, step, firstCode, pushToken;
        public Integer pushType;
        final JsonArray menu;
        int fails;
        long lockedUntil;

        User(JsonObject o) {
            pwd = o.remove("pwd").getAsString();
            JsonElement s = o.remove("step");
            step = s == null ? null : s.getAsString();
            menu = o.remove("menu").getAsJsonArray();
            usr = o;
        }

        public String id() { return str(usr, "userId"); }
        public String mobile() { return str(usr, "userMobile"); }
        public String orgId() { return str(usr, "orgId"); }
    }

    private static class Code {
        final String value;
        final long expires;
        boolean used;
        Code(String value, long expires) { this.value = value; this.expires = expires; }
    }

    final Map<String, Api> api = new HashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final FleetCars fleet = new FleetCars(this);
    private JsonObject messages;
    /** The current notice of messageIndexApp (a test may change it; null = none). */
    public volatile String notice;
    private final Set<String> broken = new HashSet<>();
    private HttpServer apiServer, fileServer;
    private ExecutorService pool;
    private long clockShift;

    public FleetServer() {
        api.put("/sys/loginOrReg", this::login);
        api.put("/sys/logout", r -> { sessions.remove(r.token); return new JsonObject(); });
        api.put("/fleetUser/authcode", this::authCode);
        api.put("/sys/user/authcode", this::authCode);
        api.put("/user/validCode", r -> { checkCode(r.s("userMobile"), r.s("code")); return new JsonObject(); });
        api.put("/sys/user/uptMobile", this::uptMobile);
        api.put("/user/uptPwd", this::uptPwd);
        api.put("/user/queryPersonInfo", r -> r.user.usr);
        api.put("/user/uptUsr", this::uptUsr);
        api.put("/user/renewPush", r -> {
            r.user.pushToken = r.s("token");
            r.user.pushType = r.i("pushType", 0);
            return new JsonObject();
        });
        api.put("/message/setHarassSwitch", r -> {
            r.user.usr.addProperty("switchWarnFlag", r.i("type", 0) == 1 ? 1 : 0);
            return new JsonObject();
        });
        api.put("/message/messageIndexApp", r -> {
            JsonObject o = new JsonObject();
            JsonElement mine = messages.get(r.user.id());
            o.add("messages", mine == null ? new JsonArray() : mine);
            o.addProperty("notice", notice);
            return o;
        });
        fleet.register(api);
        reset();
    }

    public static void main(String[] args) throws InterruptedException {
        new FleetServer().start();
        System.out.println("[FleetServer] API on " + API_HOST + ":" + API_PORT + ", uploads on " + FILE_HOST_NAME + ":" + FILE_PORT);
        Thread.currentThread().join();
    }

    private static FleetServer shared;

    /** The one server of this JVM, started on first use (tests of every class share it). */
    public static synchronized FleetServer shared() {
        if (shared == null) {
            shared = new FleetServer().start();
        }
        return shared;
    }

    public synchronized FleetServer start() {
        try {
            pool = Executors.newCachedThreadPool();
            apiServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName(API_HOST), API_PORT), 0);
            apiServer.createContext("/", this::handleApi);
            apiServer.setExecutor(pool);
            fileServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName(FILE_HOST_NAME), FILE_PORT), 0);
            fileServer.createContext("/", this::handleFile);
            fileServer.setExecutor(pool);
            apiServer.start();
            fileServer.start();
            return this;
        } catch (IOException e) {
            stop();
            throw new IllegalStateException("cannot listen on " + API_HOST + ":" + API_PORT + " / " + FILE_HOST_NAME + ":" + FILE_PORT, e);
        }
    }

    public synchronized void stop() {
        if (apiServer != null) apiServer.stop(0);
        if (fileServer != null) fileServer.stop(0);
        if (pool != null) pool.shutdownNow();
        apiServer = fileServer = null;
        pool = null;
    }

    /** Drops sessions, codes, locks, uploads and every change, and reloads the seed. */
    public synchronized void reset() {
        JsonObject seed = readSeed();
        users.clear();
        sessions.clear();
        codes.clear();
        files.clear();
        broken.clear();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            User u = new User(e.getAsJsonObject());
            users.put(u.id(), u);
        }
        messages = seed.getAsJsonObject("messages");
        notice = seed.get("notice").getAsString();
        clockShift = 0;
        fleet.load(seed, now());
    }

    /** The clock of the fleet's tracks: real time, moved on by passTime. */
    long now() {
        return System.currentTimeMillis() + clockShift;
    }

    // ---- accessors for tests ----

    /** The account with this mobile number (its usr, password hash, push token), or null. */
    public synchronized User user(String mobile) {
        for (User u : users.values()) {
            if (u.mobile().equals(mobile)) return u;
        }
        return null;
    }

    /** The last verification code sent to a number (used or not), or null. */
    public synchronized String lastCode(String mobile) {
        Code c = codes.get(mobile);
        return c == null ? null : c.value;
    }

    /** Sets (null: removes) one field of the account's stored user record, as queryPersonInfo answers it. */
    public synchronized void setUser(String mobile, String key, String value) {
        if (value == null) user(mobile).usr.remove(key); else user(mobile).usr.addProperty(key, value);
    }

    /** Sets the home tab ids (custom.menu) that the account's next login answers. */
    public synchronized void setMenu(String mobile, int... ids) {
        User u = user(mobile);
        while (u.menu.size() > 0) u.menu.remove(0);
        for (int id : ids) u.menu.add(id);
    }

    /** Sets the account's messages, a JSON array of {title, time, content}. */
    public synchronized void setMessages(String mobile, String json) {
        messages.add(user(mobile).id(), JsonParser.parseString(json));
    }

    /** Until reset, the API path (without "zoom-fleet-auth") answers a server error: a test's failing server. */
    public synchronized void breakPath(String path) {
        broken.add(path);
    }

    public synchronized String passwordHash(String mobile) {
        User u = user(mobile);
        return u == null ? null : u.pwd;
    }

    public synchronized boolean hasSession(String token) {
        return token != null && sessions.containsKey(token);
    }

    /** Every car of the fleet as the app's CarInfoEntity JSON (copies). */
    public synchronized java.util.List<JsonObject> cars() {
        return fleet.carInfos();
    }

    /** Moves the fleet's clock on, so driving cars' tracks grow as they would in that time. */
    public synchronized void passTime(long ms) {
        clockShift += ms;
    }

    /** Sets a car's engine state (acc: 0 off, 1 driving, 2 no network, 3 offline) as its device would report it. */
    public synchronized void setAcc(String carId, int acc) {
        fleet.setAcc(carId, acc, now());
    }

    /** Stores a file as an upload would and answers the URL that serves it back. */
    public synchronized String putFile(String fileName, byte[] data) {
        String path = "/files/" + (files.size() + 1) + "/" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(path, data);
        return FILE_HOST + path;
    }

    public synchronized byte[] file(String url) {
        return files.get(url.startsWith(FILE_HOST) ? url.substring(FILE_HOST.length()) : url);
    }

    // ---- HTTP ----

    private void handleApi(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path;
        Api a = api.get(name);
        JsonObject answer;
        try {
            if (a == null) throw new Fail(404, "接口不存在");
            Req r = request(ex);
            synchronized (this) {
                if (broken.contains(name)) throw new Fail(500, "服务器内部错误");
                r.user = r.token == null ? null : users.get(sessions.get(r.token));
                if (r.user == null && !OPEN.contains(name)) throw new Fail(401, SESSION_INVALID);
                answer = envelope(0, "成功", GSON.toJsonTree(a.call(r)));
            }
        } catch (Fail f) {
            answer = envelope(f.code, f.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = envelope(500, "服务器内部错误", null);
        }
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private void handleFile(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if ("POST".equals(ex.getRequestMethod()) && path.equals("/awsfileserver/upload")) {
            JsonObject answer;
            try {
                answer = envelope(0, "成功", upload(ex));
            } catch (Fail f) {
                answer = envelope(f.code, f.getMessage(), null);
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] data;
        synchronized (this) {
            data = "GET".equals(ex.getRequestMethod()) ? files.get(path) : null;
        }
        if (data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            String lower = path.toLowerCase();
            send(ex, 200, lower.endsWith(".pdf") ? "application/pdf" : lower.endsWith(".png") ? "image/png"
                    : lower.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream", data);
        }
    }

    /** Stores every file part of a multipart body; answers [{status:200, fileName, url}]. */
    private JsonArray upload(HttpExchange ex) throws IOException {
        String token = ex.getRequestHeaders().getFirst("x-access-token");
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = readAll(ex.getRequestBody());
        JsonArray out = new JsonArray();
        synchronized (this) {
            if (!hasSession(token)) throw new Fail(401, SESSION_INVALID);
            int b = type.indexOf("boundary=");
            if (b < 0) throw new Fail(1001, "请求格式错误");
            String delim = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
            String s = new String(body, StandardCharsets.ISO_8859_1);
            for (int at = s.indexOf(delim), next; at >= 0 && (next = s.indexOf(delim, at + delim.length())) > 0; at = next) {
                String part = s.substring(at + delim.length(), next);
                int head = part.indexOf("\r\n\r\n");
                Matcher m = FILE_NAME.matcher(head < 0 ? "" : part.substring(0, head));
                if (!m.find()) continue;
                String fileName = new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                byte[] data = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                JsonObject o = new JsonObject();
                o.addProperty("status", 200);
                o.addProperty("fileName", fileName);
                o.addProperty("url", putFile(fileName, data));
                out.add(o);
            }
        }
        if (out.size() == 0) throw new Fail(1001, "未收到文件");
        return out;
    }

    private static Req request(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.token = ex.getRequestHeaders().getFirst("x-access-token");
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        try {
            if ("GET".equals(ex.getRequestMethod())) {
                String q = ex.getRequestURI().getRawQuery();
                for (String pair : q == null ? new String[0] : q.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) r.p.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            } else if (!body.isEmpty()) {
                r.p = JsonParser.parseString(body).getAsJsonObject();
            }
        } catch (RuntimeException e) {
            throw new Fail(1001, "请求格式错误");
        }
        return r;
    }

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data);
        return o;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static JsonObject readSeed() {
        try (InputStream res = FleetServer.class.getResourceAsStream("/fleet-seed.json");
             Reader in = new InputStreamReader(res != null ? res
                     : Files.newInputStream(Paths.get("stubs/server/fleet-seed.json")), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("fleet-seed.json not found", e);
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || !e.isJsonPrimitive()) return null;
        String v = e.getAsString();
        return "null".equals(v) ? null : v;
    }

    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ---- accounts ----

    private User byMobile(String mobile) {
        return mobile == null ? null : user(mobile.trim());
    }

    private Object login(Req r) {
        String mobile = r.s("userName");
        User u = byMobile(mobile);
        long now = System.currentTimeMillis();
        if (u == null) throw new Fail(600, "账号或密码错误");
        if (u.lockedUntil > now) throw new Fail(679, LOCKED);
        if (!u.pwd.equalsIgnoreCase(String.valueOf(r.s("userPwd")))) {
            if (++u.fails >= 5) {
                u.fails = 0;
                u.lockedUntil = now + LOCK_MS;
                throw new Fail(679, LOCKED);
            }
            throw new Fail(600, "账号或密码错误");
        }
        u.fails = 0;
        JsonObject res = new JsonObject();
        if ("sms".equals(u.step)) {
            String valid = r.s("valid");
            if (empty(valid)) {
                res.addProperty("smsMobile", u.mobile());
                return res;
            }
            checkCode(u.mobile(), valid);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u.id());
        if ("first".equals(u.step)) {
            u.firstCode = newCode();
            res.addProperty("code", u.firstCode);
        }
        res.addProperty("token", token);
        res.add("usr", u.usr);
        JsonObject custom = new JsonObject();
        custom.add("menu", u.menu);
        res.add("custom", custom);
        return res;
    }

    private Object authCode(Req r) {
        String mobile = r.s("userMobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new Fail(1001, "手机号码格式不正确");
        int reqType = r.i("reqType", 0), codeType = r.i("codeType", 0);
        if ((reqType == 6 || reqType == 3) && byMobile(mobile) == null) throw new Fail(602, "该手机号未注册");
        String code = newCode();
        codes.put(mobile, new Code(code, System.currentTimeMillis() + CODE_MS));
        System.out.println("[FleetServer] " + (codeType == 1 || codeType == 3 ? "语音" : "短信") + "验证码 "
                + mobile + ": " + code);
        return new JsonObject();
    }

    /** A code passes once, within its lifetime, and only while no newer code went to the number. */
    private void checkCode(String mobile, String value) {
        Code c = mobile == null ? null : codes.get(mobile);
        if (c == null || c.used || c.expires < System.currentTimeMillis() || !c.value.equals(value)) {
            throw new Fail(601, "验证码错误或已失效");
        }
        c.used = true;
    }

    private String newCode() {
        return String.format("%06d", random.nextInt(1_000_000));
    }

    private Object uptPwd(Req r) {
        User u = byMobile(r.s("userMobile"));
        if (u == null) throw new Fail(602, "该手机号未注册");
        String code = r.s("code"), pwd = r.s("userPwd");
        if (empty(pwd)) throw new Fail(1001, "新密码不能为空");
        if (code == null || !code.equals(u.firstCode)) checkCode(u.mobile(), code);
        u.firstCode = null;
        if ("first".equals(u.step)) u.step = null;
        u.pwd = pwd.toLowerCase();
        return new JsonObject();
    }

    private Object uptMobile(Req r) {
        String mobile = r.s("userMobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new Fail(1001, "手机号码格式不正确");
        User other = byMobile(mobile);
        if (other != null && other != r.user) throw new Fail(603, "该手机号已被使用");
        checkCode(mobile, r.s("code"));
        r.user.usr.addProperty("userMobile", mobile);
        return new JsonObject();
    }

    private Object uptUsr(Req r) {
        for (String key : Arrays.asList("userIcon", "userNickName", "userSex", "userSign", "cityCode", "title",
                "company", "userDriver")) {
            JsonElement v = r.p.get(key);
            if (v != null && !v.isJsonNull()) r.user.usr.add(key, v);
        }
        return new JsonObject();
    }
}
