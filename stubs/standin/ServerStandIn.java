// Stands in for the app's own server, which can't be had: a small, working, stateful replacement
// that answers every path the API layer (app/api/AccountApi, CommonApi, PostApi) calls, keeps what
// one call writes for the next one to read, and serves uploaded files back. It runs on loopback
// only and uses nothing but the JDK HTTP server and Gson (no android.* class). It also answers the
// WeChat web API paths (sns/*) through WechatStandIn.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import common.GlobalConfig;
import common.SignUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ServerStandIn {

    // Error codes besides the shared ones in common.GlobalConfig (0 success, 401 token, 2888 bind).
    public static final int ERR_PARAM = 400;       // a parameter is missing or wrong
    public static final int ERR_SIGN = 403;        // X-GDYJ-Sign does not match
    public static final int ERR_NOT_FOUND = 404;   // no such path, user, letter, post...
    public static final int ERR_DENIED = 405;      // not allowed for this user
    public static final int ERR_ACCOUNT = 1001;    // phone registered / not registered, wrong password
    public static final int ERR_CAPTCHA = 1002;    // captcha or captcha certificate wrong or expired
    public static final int ERR_CHECKED = 4001;    // already checked in today
    public static final int ERR_POINTS = 4002;     // not enough points
    public static final int ERR_STAMP = 4003;      // no such stamp in the user's stock
    public static final int ERR_QUOTA = 4004;      // daily pick-up / random-send quota used up
    public static final int ERR_STATE = 4009;      // duplicate or not allowed in the current state

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A handler answers the request's data object (null means {}). */
    interface Handler {
        Object handle(Req r);
    }

    /** An error answer: HTTP 200 with this code and message. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One uploaded file part. */
    static final class Upload {
        final String name;
        final String type;
        final byte[] data;

        Upload(String name, String type, byte[] data) {
            this.name = name;
            this.type = type;
            this.data = data;
        }
    }

    /** One request: its parameters, files and the token; me() is the signed-in user. */
    static final class Req {
        final Data db;
        final JsonObject p;
        final List<Upload> files;
        final String token;
        String msg = "操作成功";

        Req(Data db, JsonObject p, List<Upload> files, String token) {
            this.db = db;
            this.p = p;
            this.files = files;
            this.token = token;
        }

        /** The signed-in user, or a token-invalid error. */
        Data.User me() {
            Data.User u = db.userByToken(token);
            if (u == null) throw new ApiError(GlobalConfig.CODE_TOKEN_INVALID, "登录已失效，请重新登录");
            return u;
        }

        /** The signed-in user if the token is valid, else null (for public paths). */
        Data.User viewer() {
            return db.userByToken(token);
        }

        boolean has(String k) {
            JsonElement e = p.get(k);
            return e != null && !e.isJsonNull();
        }

        String str(String k) {
            if (!has(k)) return "";
            JsonElement e = p.get(k);
            return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
        }

        String need(String k) {
            String v = str(k);
            if (v.isEmpty()) throw new ApiError(ERR_PARAM, "缺少参数：" + k);
            return v;
        }

        long lng(String k, long def) {
            if (!has(k) || str(k).isEmpty()) return def;
            try {
                return p.get(k).getAsLong();
            } catch (RuntimeException e) {
                throw new ApiError(ERR_PARAM, "参数格式错误：" + k);
            }
        }

        int num(String k, int def) {
            return (int) lng(k, def);
        }

        List<String> strs(String k) {
            List<String> out = new ArrayList<>();
            if (!has(k)) return out;
            JsonElement e = p.get(k);
            if (e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull()) out.add(x.getAsString().trim());
            } else {
                for (String s : e.getAsString().split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
            }
            return out;
        }

        int pageIndex() {
            return Math.max(0, num("pageIndex", 0));
        }

        int pageSize() {
            int s = num("pageSize", 20);
            return s <= 0 ? 20 : Math.min(s, 1000);
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Handler> routes = new HashMap<>();
    final Data db = new Data();
    private final WechatStandIn wechat = new WechatStandIn();

    private ServerStandIn(int port) throws IOException {
        Seed.fill(db);
        AuthRoutes.register(this);
        LetterRoutes.register(this);
        SocialRoutes.register(this);
        ShopRoutes.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "server-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
        db.base = baseUrl();
    }

    void on(String path, Handler h) {
        routes.put(path, h);
    }

    public static ServerStandIn start(int port) {
        try {
            return new ServerStandIn(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://localhost:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last captcha sent to that phone, or null. */
    public String captcha(String phone) {
        synchronized (db) {
            return db.lastCaptcha.get(phone);
        }
    }

    /** Test helper: adds points to the user with that phone (false if there is none). */
    public boolean addPoints(String phone, int points) {
        synchronized (db) {
            Data.User u = db.byPhone.get(phone);
            if (u == null) return false;
            db.addPoints(u, points, "系统赠送");
            return true;
        }
    }

    /** Test helper: records a check-in of the user with that phone, daysAgo days before today. */
    public void addCheckIn(String phone, int daysAgo) {
        synchronized (db) {
            db.byPhone.get(phone).checks.add(java.time.LocalDate.now().minusDays(daysAgo));
        }
    }

    /** Test helper: the version served by v1/common/updateVersion (seeded 20100); clients below it are offered an update. */
    public void setVersionCode(int versionCode) {
        synchronized (db) {
            db.versionCode = versionCode;
        }
    }

    /** Test helper: the content reports received so far (uid, type, id, commentId, reportType, reportDesc), oldest first. */
    public List<Map<String, Object>> reports() {
        synchronized (db) {
            return new ArrayList<>(db.reports);
        }
    }

    /** Test helper: how many app-open reports have arrived. */
    public int appOpens() {
        synchronized (db) {
            return db.appOpens;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        ServerStandIn s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("server stand-in listening on " + s.baseUrl());
        Thread.currentThread().join();
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("sns/")) {
                send(ex, 200, "application/json; charset=utf-8",
                        GSON.toJson(wechat.answer(path, ex.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if ("GET".equals(ex.getRequestMethod())) {
                Data.StoredFile f;
                synchronized (db) {
                    f = path.startsWith("files/") ? db.files.get(path.substring(6)) : null;
                }
                if (f == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, f.type, f.data);
                }
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String host = ex.getRequestHeaders().getFirst("Host");
            Map<String, Object> out = answer(path, ex.getRequestHeaders(), body,
                    host == null ? baseUrl() : "http://" + host + "/");
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=utf-8",
                    GSON.toJson(envelope(500, "服务器内部错误", null)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> answer(String path, Headers h, byte[] body, String base) {
        String ts = h.getFirst("X-GDYJ-Timestamp");
        String uuid = h.getFirst("X-GDYJ-Uuid");
        String sign = h.getFirst("X-GDYJ-Sign");
        String token = h.getFirst("X-GDYJ-AccessToken");
        if (token == null) token = "";
        if (ts == null || uuid == null || sign == null || !SignUtil.sign(ts, uuid, token).equalsIgnoreCase(sign)) {
            return envelope(ERR_SIGN, "签名错误", null);
        }
        Handler handler = routes.get(path);
        if (handler == null) return envelope(ERR_NOT_FOUND, "接口不存在：" + path, null);
        JsonObject params = new JsonObject();
        List<Upload> files = new ArrayList<>();
        String type = h.getFirst("Content-Type");
        try {
            if (type != null && type.toLowerCase().startsWith("multipart/")) {
                Multipart.parse(body, type, params, files);
            } else if (body.length > 0) {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) params = e.getAsJsonObject();
            }
        } catch (RuntimeException e) {
            return envelope(ERR_PARAM, "请求格式错误", null);
        }
        Req r = new Req(db, params, files, token);
        synchronized (db) {
            db.base = base;
            try {
                Object data = handler.handle(r);
                return envelope(GlobalConfig.CODE_SUCCESS, r.msg, data);
            } catch (ApiError e) {
                return envelope(e.code, e.getMessage(), null);
            }
        }
    }

    private static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg == null ? "" : msg);
        m.put("data", data == null ? new LinkedHashMap<>() : data);
        return m;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    /** Parses a multipart/form-data body: file parts go to files, text parts to params. */
    static final class Multipart {
        static void parse(byte[] body, String contentType, JsonObject params, List<Upload> files) {
            String boundary = null;
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("boundary=")) boundary = part.substring(9).replace("\"", "");
            }
            if (boundary == null) throw new IllegalArgumentException("no boundary");
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                int next = indexOf(body, delim, start);
                if (next < 0) break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0 || headEnd > next) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int dataEnd = next - 2 >= headEnd + 4 ? next - 2 : headEnd + 4; // drop the CRLF before the delimiter
                byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, dataEnd);
                String name = attr(head, "name");
                String filename = attr(head, "filename");
                String type = "application/octet-stream";
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
                }
                if (filename != null) {
                    files.add(new Upload(filename.isEmpty() ? (name == null ? "file" : name) : filename, type, data));
                } else if (name != null) {
                    params.addProperty(name, new String(data, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static String attr(String head, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern
                    .compile("[;\\s]" + key + "=\"([^\"]*)\"", java.util.regex.Pattern.CASE_INSENSITIVE).matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
                return i;
            }
            return -1;
        }
    }
}
