// Stand-in for the shop's backend API: JDK HttpServer + Gson, state in memory, seeded from seed.json.
package server;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;

public class ApiServer {
    static final Gson G = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    final HttpServer http;
    final ExecutorService pool = Executors.newFixedThreadPool(4);
    final String base;
    final Path dir, seed;
    JsonObject db;
    final Map<String, List<JsonObject>> tables = new HashMap<>();
    final Map<String, JsonObject> tokens = new HashMap<>();
    final Map<String, String> sms = new HashMap<>();
    final Random rnd = new Random();
    final List<Object[]> routes = new ArrayList<>();
    long seq = 1000;

    interface Handler { Object run(Ctx c) throws Exception; }

    static class Fail extends RuntimeException {
        final int state;
        Fail(int state, String msg) { super(msg); this.state = state; }
    }

    static Fail fail(String msg) { return new Fail(0, msg); }

    static class Ctx {
        JsonObject u, p = new JsonObject();
        String[] a;
        String s(String k) { JsonElement e = p.get(k); return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString(); }
        double d(String k) { String v = s(k); return v == null || v.isEmpty() ? 0 : Double.parseDouble(v); }
        int i(String k, int def) { String v = s(k); return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v); }
        boolean b(String k) { return "true".equals(s(k)) || "1".equals(s(k)); }
    }

    public static ApiServer start(int port) throws IOException { return start(port, "stubs/server/seed.json"); }

    public static ApiServer start(int port, String seed) throws IOException { return new ApiServer(port, Paths.get(seed)); }

    public static void main(String[] args) throws IOException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : "stubs/server/seed.json");
        System.out.println("API stand-in at " + s.baseUrl());
    }

    ApiServer(int port, Path seed) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        dir = seed.toAbsolutePath().getParent();
        this.seed = seed;
        reset();
        UserApi.register(this);
        BoxApi.register(this);
        StoreApi.register(this);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Back to the seed's state (tests start each case from it). */
    public synchronized void reset() throws IOException {
        db = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8).replace("{base}", base)).getAsJsonObject();
        tables.clear(); tokens.clear(); sms.clear();
        for (Map.Entry<String, JsonElement> e : db.entrySet())
            if (e.getValue().isJsonArray()) {
                List<JsonObject> l = new ArrayList<>();
                for (JsonElement x : e.getValue().getAsJsonArray()) if (x.isJsonObject()) l.add(x.getAsJsonObject());
                tables.put(e.getKey(), l);
            }
        // Seed orders hold an age in minutes under "ago", so each reset sets their created times
        // that many minutes back from the current clock. Orders with status above 1, other than 3,
        // get a paid time one minute after creation.
        long now = System.currentTimeMillis();
        for (JsonObject o : tables.get("orders")) {
            o.addProperty("created", now - o.get("ago").getAsLong() * 60000);
            if (i(o, "status") > 1 && i(o, "status") != 3) o.addProperty("paid", now - o.get("ago").getAsLong() * 60000 + 60000);
        }
    }

    public String baseUrl() { return base; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public synchronized String lastSmsCode(String phone) { return sms.get(phone); }

    /** auth: 0 public, 1 user if a valid token is sent, 2 login required. "{}" in a pattern matches one segment. */
    void on(String pat, int auth, Handler h) { routes.add(new Object[]{pat.split("/"), auth, h}); }

    List<JsonObject> L(String k) { return tables.computeIfAbsent(k, x -> new ArrayList<>()); }

    JsonObject find(String table, String key, Object v) {
        for (JsonObject o : L(table)) if (String.valueOf(v).equals(s(o, key))) return o;
        return null;
    }

    String id() { return String.valueOf(++seq); }

    void handle(HttpExchange x) throws IOException {
        int code = 200;
        Map<String, Object> env;
        try {
            String path = x.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            if (raw(x, path)) return;
            String[] seg = path.split("/");
            Object[] r = match(seg);
            if (r == null && seg.length > 1) r = match(seg = Arrays.copyOfRange(seg, 1, seg.length));
            if (r == null) throw new Fail(404, "接口不存在: " + path);
            Ctx c = new Ctx();
            String q = x.getRequestURI().getRawQuery();
            if (q != null) form(c.p, q);
            String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) c.p.add(e.getKey(), e.getValue());
            else if (!body.isEmpty()) form(c.p, body);
            String[] pat = (String[]) r[0];
            List<String> args = new ArrayList<>();
            for (int i = 0; i < pat.length; i++) if (pat[i].equals("{}")) args.add(seg[i]);
            c.a = args.toArray(new String[0]);
            synchronized (this) {
                sweep();
                c.u = tokens.get(x.getRequestHeaders().getFirst("api_token"));
                if (c.u != null && !L("users").contains(c.u)) c.u = null;
                if ((int) r[1] == 2 && c.u == null) throw new Fail(401, "登录已失效，请重新登录");
                env = m("state", 1, "message", "成功", "data", ((Handler) r[2]).run(c));
            }
        } catch (Fail f) {
            if (f.state == 401 || f.state == 404) code = f.state;
            env = m("state", f.state, "message", f.getMessage(), "data", null);
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            env = m("state", 500, "message", "服务器错误: " + e, "data", null);
        }
        send(x, code, "application/json; charset=utf-8", G.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    Object[] match(String[] seg) {
        for (Object[] r : routes) {
            String[] p = (String[]) r[0];
            if (p.length != seg.length) continue;
            boolean ok = true;
            for (int i = 0; i < p.length && ok; i++) ok = p[i].equals("{}") || p[i].equals(seg[i]);
            if (ok) return r;
        }
        return null;
    }

    static void form(JsonObject p, String s) throws UnsupportedEncodingException {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            p.addProperty(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** Non-API paths: images, the update file and the agreement pages. */
    boolean raw(HttpExchange x, String path) throws IOException {
        // Every static/ path gets the same static.png from the seed file's folder, whatever image
        // the path names.
        if (path.startsWith("static/")) send(x, 200, "image/png", Files.readAllBytes(dir.resolve("static.png")));
        else if (path.startsWith("download/")) {
            // The download is a byte array of the size given in the version record, filled with a
            // counting pattern. Its length matches, but it is not an installable package.
            byte[] b = new byte[db.getAsJsonObject("version").get("size").getAsInt()];
            for (int i = 0; i < b.length; i++) b[i] = (byte) i;
            send(x, 200, "application/vnd.android.package-archive", b);
        } else if (path.startsWith("page/") && db.getAsJsonObject("pages").has(path.substring(5)))
            send(x, 200, "text/html; charset=utf-8", db.getAsJsonObject("pages").get(path.substring(5)).getAsString().getBytes(StandardCharsets.UTF_8));
        else return false;
        return true;
    }

    static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, b.length);
        try (OutputStream o = x.getResponseBody()) { o.write(b); }
    }

    /** Time-based state: unpaid orders past their deadline are cancelled, expired gifts come back. */
    void sweep() {
        // Deadlines are applied only here, when a request is handled, so an expired unpaid order
        // or gift changes state only when the next request arrives.
        long now = System.currentTimeMillis();
        for (JsonObject o : L("orders")) if (i(o, "status") == 1 && left(o) <= 0) StoreApi.cancel(this, o);
        for (JsonObject e : L("pack")) if (i(e, "status") == 2 && e.get("expire").getAsLong() < now) BoxApi.put(e, 1);
    }

    long left(JsonObject order) { return Math.max(0, (order.get("created").getAsLong() + 900_000 - System.currentTimeMillis()) / 1000); }

    JsonObject user(String id) { return find("users", "userId", id); }

    String login(JsonObject u) {
        String tk = Long.toHexString(rnd.nextLong()) + Long.toHexString(rnd.nextLong());
        tokens.put(tk, u);
        return tk;
    }

    Object page(Ctx c, List<?> all) {
        int pi = Math.max(1, c.i("pageIndex", 1)), ps = Math.max(1, c.i("pageSize", 10)), n = all.size(), pc = (n + ps - 1) / ps;
        if (pi > 1 && pi > pc) throw new Fail(10086, "没有更多数据了");
        return m("items", all.subList(Math.min((pi - 1) * ps, n), Math.min(pi * ps, n)), "total", n, "pageIndex", pi, "pageSize", ps, "pageCount", pc, "hasMore", pi < pc);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static JsonObject tree(Object o) { return G.toJsonTree(o).getAsJsonObject(); }

    static JsonObject pub(JsonObject o, String... drop) {
        JsonObject r = o.deepCopy();
        for (String k : drop) r.remove(k);
        return r;
    }

    static String s(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? null : e.getAsString(); }

    static double d(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? 0 : e.getAsDouble(); }

    static int i(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? 0 : e.getAsInt(); }

    static boolean b(JsonObject o, String k) { JsonElement e = o.get(k); return e != null && !e.isJsonNull() && e.getAsBoolean(); }

    static double r2(double v) { return Math.round(v * 100) / 100.0; }

    static String time(long ms) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms)); }

    static String today() { return day(0); }

    static String day(int plus) { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + plus * 86_400_000L)); }

    static boolean phone(String p) { return p != null && p.matches("1[3-9]\\d{9}"); }
}
