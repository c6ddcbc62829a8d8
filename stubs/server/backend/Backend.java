// Stands in for the app's backend: the travel service under /travel-service/ and the Qiniu upload host at the root.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * The backend stand-in. {@link #start(int)} runs it on 127.0.0.1 (port 0 = any free one); the app
 * reaches it through the system properties {@code mitu.serviceBaseUrl} = {@link #serviceBaseUrl()}
 * and {@code mitu.uploadHost} = {@link #uploadHost()}.
 */
public final class Backend {

    /** One call of the travel service: reads the parameters, answers the body. */
    interface Api {
        JSONObject call(Call c);
    }

    /** A refusal: answered with a status other than "ok" and the message the app shows. */
    static final class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    static Refused no(String msg) {
        return new Refused(msg);
    }

    private static volatile Backend current;

    final Store store;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Api> routes = new HashMap<>();

    private Backend(HttpServer http, ExecutorService pool) {
        this.http = http;
        this.pool = pool;
        this.store = new Store("http://127.0.0.1:" + http.getAddress().getPort());
        UserApi.register(this);
        TripApi.register(this);
    }

    void route(String path, Api api) {
        routes.put(path, api);
    }

    Api routeOf(String path) {
        return routes.get(path);
    }

    /** Starts a fresh stand-in (state from the data file only) on 127.0.0.1. */
    public static Backend start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        Backend b = new Backend(http, pool);
        http.setExecutor(pool);
        http.createContext("/", b::handle);
        http.start();
        current = b;
        return b;
    }

    /** http://127.0.0.1:port/ */
    public String baseUrl() {
        return store.host + "/";
    }

    /** The value for ApiUrls.serviceBaseUrl (system property mitu.serviceBaseUrl). */
    public String serviceBaseUrl() {
        return store.host + "/travel-service/";
    }

    /** The value for the Qiniu upload zone (system property mitu.uploadHost). */
    public String uploadHost() {
        return store.host;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        if (current == this) {
            current = null;
        }
    }

    public static void main(String[] args) throws IOException {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in running");
        System.out.println("  -Dmitu.serviceBaseUrl=" + b.serviceBaseUrl());
        System.out.println("  -Dmitu.uploadHost=" + b.uploadHost());
        try {
            Thread.currentThread().join(); // the server threads are daemons
        } catch (InterruptedException e) {
            b.stop();
        }
    }

    // ---------------------------------------------------------------- test hooks

    /** The stand-in started last. */
    public static Backend current() {
        return current;
    }

    /** The last SMS code sent to this phone, or null. */
    public static String lastSmsCode(String phone) {
        return Store.SMS.get(phone);
    }

    /** The stored user with this phone or userVid as the app would read it (accBalance included), or null. */
    public static JSONObject user(String phoneOrVid) {
        Store s = current.store;
        synchronized (s) {
            JSONObject u = s.findUser(phoneOrVid);
            return u == null ? null : plain(s.userOut(u, s.vid(u)));
        }
    }

    /** Registers a user as the app's sign-up does (no balance); answers its userVid. */
    public static String addUser(String phone, String password, String nickname) {
        Store s = current.store;
        synchronized (s) {
            return s.vid(s.newUser(phone, password, nickname, 0));
        }
    }

    /** Passes the user's merchant authentication (userState 2), as the travel service's reviewers do. */
    public static void passMerchant(String phoneOrVid) {
        Store s = current.store;
        synchronized (s) {
            s.findUser(phoneOrVid).put("userState", 2);
        }
    }

    /**
     * A copy of what the stand-in holds of one kind: users, invites (invites and pins), applies, comments,
     * evaluations, services, orders, accRecords, withdrawals, reports, feedbacks, customs, pictures, raises.
     */
    public static List<JSONObject> records(String kind) {
        Store s = current.store;
        synchronized (s) {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : s.kind(kind)) {
                out.add(JSON.parseObject(JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect)));
            }
            return out;
        }
    }

    /** The bytes uploaded under this key (Qiniu upload or identity zip), or null. */
    public static byte[] uploaded(String key) {
        return current.store.files.get(key);
    }

    // ---------------------------------------------------------------- HTTP

    private static final PropertyFilter PUBLIC = (o, name, v) -> !name.startsWith("_");

    static String json(Object o) {
        return JSON.toJSONString(o, PUBLIC, SerializerFeature.DisableCircularReferenceDetect);
    }

    static JSONObject plain(JSONObject o) {
        return JSON.parseObject(json(o));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> p = new LinkedHashMap<>();
            Map<String, byte[]> files = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim(), p, files);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
            if (path.startsWith("/travel-service/")) {
                service(ex, URLDecoder.decode(path.substring(16), "UTF-8").trim(), p, files);
            } else if (files.containsKey("file")) {
                upload(ex, p, files.get("file"));
            } else {
                download(ex, URLDecoder.decode(path.substring(1), "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void service(HttpExchange ex, String path, Map<String, String> p, Map<String, byte[]> files) throws IOException {
        if (path.startsWith("protocol/") || path.startsWith("points/giftList")) {
            send(ex, 200, "text/html; charset=utf-8", page(path, p).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Api api = routes.get(path);
        String status = "ok";
        JSONObject body;
        if (api == null) {
            status = "error";
            body = Call.msg("未知接口 " + path);
        } else {
            try {
                synchronized (store) {
                    body = api.call(new Call(store, p, files));
                }
            } catch (Refused r) {
                status = "error";
                body = Call.msg(r.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = "error";
                body = Call.msg("服务器繁忙，请稍后再试");
            }
        }
        JSONObject header = new JSONObject(true);
        header.put("status", status);
        header.put("msg", body.containsKey("msg") ? body.getString("msg") : "");
        JSONObject env = new JSONObject(true);
        env.put("header", header);
        env.put("body", body);
        send(ex, 200, "application/json; charset=utf-8", json(env).getBytes(StandardCharsets.UTF_8));
    }

    private static String page(String path, Map<String, String> p) {
        String title = path.contains("register") ? "秘途用户注册协议" : path.contains("authenticate") ? "秘途认证服务协议"
                : path.contains("reservation") ? "秘途预订须知" : path.contains("help") ? "秘途使用帮助"
                : path.contains("profile") ? "关于秘途" : "秘币商城";
        String text = path.startsWith("points/") ? "用户 " + p.getOrDefault("userVid", "") + " 的秘币可兑换以下礼品：旅行颈枕、行李牌。"
                + "<script>function mitu_back(){history.back();}</script>"
                : "本页由秘途提供，内容仅供参考。";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + text + "</p></body></html>";
    }

    /** Qiniu form upload (fields token, key, crc32 and the part "file"). */
    private void upload(HttpExchange ex, Map<String, String> p, byte[] data) throws Exception {
        String token = p.getOrDefault("token", "");
        JSONObject answer = new JSONObject(true);
        int code = 200;
        if (!store.tokenValid(token)) {
            code = 401;
            answer.put("error", "bad token");
        } else {
            // The crc32 field is never read in this stub, whereas Qiniu's form upload checks a
            // given crc32 against the uploaded bytes and refuses the upload when they differ.
            String key = p.getOrDefault("key", "");
            // This stub answers the hash as the hex SHA-1 of the bytes and, when no key is sent,
            // uses that hex string as the key; Qiniu's own answer gives its etag instead, a
            // URL-safe base64 string rather than hex.
            StringBuilder hash = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
                hash.append(String.format("%02x", b));
            }
            if (key.isEmpty()) {
                key = hash.toString();
            }
            store.files.put(key, data);
            answer.put("key", key);
            answer.put("hash", hash.toString());
        }
        ex.getResponseHeaders().add("X-Reqid", Long.toHexString(System.nanoTime()));
        send(ex, code, "application/json", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** Uploaded files by key ("-listThumbnail" is the same file); img/NAME.png a small generated picture. */
    private void download(HttpExchange ex, String key) throws IOException {
        key = key.replace("-listThumbnail", "");
        byte[] data = store.files.get(key);
        if (data != null) {
            send(ex, 200, key.endsWith(".zip") ? "application/zip" : "image/jpeg", data);
        } else if (key.startsWith("img/") && key.endsWith(".png")) {
            BufferedImage img = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
            Color c = Color.getHSBColor((key.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
            for (int x = 0; x < 96; x++) {
                for (int y = 0; y < 64; y++) {
                    img.setRGB(x, y, c.getRGB());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            send(ex, 200, "image/png", out.toByteArray());
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            ex.getResponseBody().write(data);
        }
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            if (!k.isEmpty()) {
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
    }

    static void parseMultipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // the CRLF before the delimiter
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            String name = attr(head, "name");
            if (name != null) {
                if (attr(head, "filename") != null) {
                    files.put(name, data);
                } else {
                    p.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String attr) {
        int i = head.indexOf("; " + attr + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + attr + "=\"");
            if (i < 0) {
                return null;
            }
            i--;
        }
        int s = i + attr.length() + 4;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
