// Stand-in for the app's REST server (which can't be had): ApiService's endpoints on 127.0.0.1, answered from in-memory state seeded by data.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

/**
 * Started in-process by tests and by the app's start command. Every answer is made from the state
 * and the request; the state starts as data.json (with {host} replaced by {@link #hostUrl()}).
 */
public class StubServer {

    /** One endpoint: returns the envelope's data, a {@link Raw} body, or throws {@link Refused}/{@link Status}. */
    interface Route {
        Object answer(Call c) throws Exception;
    }

    /** A refusal: HTTP 200 with success=false and this message. */
    static class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    /** An HTTP status other than 200 (401 when a call needs a logged-in user). */
    static class Status extends RuntimeException {
        final int code;

        Status(int code) {
            super("HTTP " + code);
            this.code = code;
        }
    }

    /** A body sent as it is, outside the envelope. */
    static class Raw {
        final byte[] bytes;
        final String type;

        Raw(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final SecureRandom random = new SecureRandom();
    final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    /** token -> user key ("" while nobody is logged in with it). */
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    JsonObject style;
    /** The fields a new user starts with. */
    JsonObject userDefaults;

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    private final KeyPair keys;
    private int counter;

    private StubServer() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keys = generator.generateKeyPair();
        load();
        StartApi.install(this);
        UserApi.install(this);
        SquareApi.install(this);
        GoodsApi.install(this);
        MiscApi.install(this);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Binds 127.0.0.1 on a free port and serves until {@link #stop()}. */
    public static StubServer start() {
        try {
            return new StubServer();
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    /** The REST base URL, e.g. http://127.0.0.1:PORT/server-api/ */
    public String baseUrl() {
        return hostUrl() + "/server-api/";
    }

    /** The H5 host, e.g. http://127.0.0.1:PORT */
    public String hostUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The last SMS code sent to this phone and not used yet, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The public key handed out, base64 of its X.509 encoding. */
    public String publicKey() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    /** The key of the user logged in with this token, or null. */
    public synchronized String userOfToken(String token) {
        String key = tokens.get(token);
        return key == null || key.isEmpty() ? null : key;
    }

    /** A copy of the user with this phone or key, or null. */
    public synchronized JsonObject user(String phoneOrKey) {
        JsonObject u = find("users", "phone", phoneOrKey);
        if (u == null) u = find("users", "key", phoneOrKey);
        return u == null ? null : u.deepCopy();
    }

    /** A copy of one table of the state (the names of data.json, plus operateLogs, trails, taskUsers...). */
    public synchronized List<JsonObject> rows(String table) {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject o : table(table)) copy.add(o.deepCopy());
        return copy;
    }

    /** "METHOD path" of every request answered so far (path relative to the base URL, or from / for the host). */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    // ------------------------------------------------------------------ state helpers for the Api classes

    void on(String methodAndPath, Route route) {
        routes.put(methodAndPath, route);
    }

    List<JsonObject> table(String name) {
        List<JsonObject> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<>();
            tables.put(name, t);
        }
        return t;
    }

    JsonObject find(String table, String field, String value) {
        for (JsonObject o : table(table)) {
            if (str(o, field).equals(value)) return o;
        }
        return null;
    }

    String newKey(String prefix) {
        return prefix + "-" + (++counter);
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(JsonObject o, String field) {
        String s = str(o, field);
        return s.isEmpty() ? 0 : (long) Double.parseDouble(s);
    }

    /** The rows whose fields equal the params of the same name (params a row does not have, and skip, are ignored). */
    static List<JsonObject> filter(List<JsonObject> rows, JsonObject params, String... skip) {
        List<String> skipped = new ArrayList<>();
        Collections.addAll(skipped, "currentPage", "pageSize");
        Collections.addAll(skipped, skip);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            boolean keep = true;
            for (Map.Entry<String, JsonElement> p : params.entrySet()) {
                if (skipped.contains(p.getKey()) || !row.has(p.getKey()) || p.getValue().isJsonNull()) continue;
                if (!str(row, p.getKey()).equals(str(params, p.getKey()))) keep = false;
            }
            if (keep) out.add(row);
        }
        return out;
    }

    /** {total, rows} of the page asked by currentPage (1-based; 0 counts as 1) and pageSize; all rows without pageSize. */
    static JsonObject page(List<? extends JsonElement> rows, JsonObject params) {
        int size = (int) num(params, "pageSize");
        int from = size <= 0 ? 0 : (int) Math.max(0, (Math.max(1, num(params, "currentPage")) - 1) * size);
        int to = size <= 0 ? rows.size() : Math.min(rows.size(), from + size);
        JsonArray list = new JsonArray();
        for (int i = from; i < to; i++) list.add(rows.get(i));
        JsonObject out = new JsonObject();
        out.addProperty("total", rows.size());
        out.add("rows", list);
        return out;
    }

    // ------------------------------------------------------------------ one request

    /** What a route reads of its request. */
    class Call {
        final String method;
        final String path;
        final String tail;
        final Map<String, String> query = new HashMap<>();
        final byte[] body;
        final Headers headers;
        final Headers answerHeaders;
        String token;

        Call(HttpExchange ex, String path, String tail, byte[] body) throws IOException {
            this.method = ex.getRequestMethod();
            this.path = path;
            this.tail = tail;
            this.body = body;
            this.headers = ex.getRequestHeaders();
            this.answerHeaders = ex.getResponseHeaders();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int i = pair.indexOf('=');
                    if (i > 0) query.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
            String t = headers.getFirst("Token");
            token = t == null || t.isEmpty() ? null : t;
        }

        String q(String name) {
            String v = query.get(name);
            return v == null ? "" : v;
        }

        String header(String name) {
            String v = headers.getFirst(name);
            return v == null ? "" : v;
        }

        /** The JSON body, {} when there is none. */
        JsonObject params() {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        }

        /** The params of an encrypted body: a JSON string of base64 RSA blocks of the params' JSON. */
        JsonObject secret() {
            try {
                String b64 = gson.fromJson(new String(body, StandardCharsets.UTF_8), String.class);
                byte[] sealed = Base64.getDecoder().decode(b64);
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
                ByteArrayOutputStream plain = new ByteArrayOutputStream();
                for (int i = 0; i < sealed.length; i += 256) {
                    plain.write(cipher.doFinal(sealed, i, Math.min(256, sealed.length - i)));
                }
                return JsonParser.parseString(plain.toString("UTF-8")).getAsJsonObject();
            } catch (Exception e) {
                throw new Refused("数据解密失败");
            }
        }

        /** The logged-in user, or null. */
        JsonObject user() {
            String key = token == null ? null : tokens.get(token);
            return key == null || key.isEmpty() ? null : find("users", "key", key);
        }

        /** The logged-in user; HTTP 401 without one. */
        JsonObject me() {
            JsonObject u = user();
            if (u == null) throw new Status(401);
            return u;
        }

        /** This call's token, issued (and sent back in the Token header) when the request had none. */
        String session() {
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                answerHeaders.set("Token", token);
            }
            if (!tokens.containsKey(token)) tokens.put(token, "");
            return token;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String rel = path.startsWith("/server-api/") ? path.substring("/server-api/".length()) : path;
            String method = ex.getRequestMethod();
            Route route = routes.get(method + " " + rel);
            String tail = null;
            int slash = rel.lastIndexOf('/');
            if (route == null && slash > 0) {
                route = routes.get(method + " " + rel.substring(0, slash + 1) + "*");
                tail = rel.substring(slash + 1);
            }
            if (route == null) {
                send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            Object answer;
            int status = 200;
            synchronized (this) {
                requests.add(method + " " + rel);
                try {
                    answer = route.answer(new Call(ex, rel, tail, body));
                    if (!(answer instanceof Raw)) answer = envelope(true, "操作成功", gson.toJsonTree(answer));
                } catch (Refused r) {
                    answer = envelope(false, r.getMessage(), JsonNull.INSTANCE);
                } catch (Status s) {
                    answer = new Raw(new byte[0], "text/plain");
                    status = s.code;
                }
            }
            if (answer instanceof Raw) {
                send(ex, status, ((Raw) answer).type, ((Raw) answer).bytes);
            } else {
                send(ex, status, "application/json;charset=UTF-8", gson.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The app's BaseResponse: code, success, message, data. */
    private static JsonObject envelope(boolean success, String message, JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", success ? 200 : 400);
        out.addProperty("success", success);
        out.addProperty("message", message);
        out.add("data", data);
        return out;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** Reads data.json: every array becomes a table, its records completed from "defaults". */
    private void load() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/stubserver/data.json");
        String text = new String(readAll(in), StandardCharsets.UTF_8).replace("{host}", hostUrl());
        JsonObject root = JsonParser.parseString(text).getAsJsonObject();
        JsonObject defaults = root.getAsJsonObject("defaults");
        style = root.getAsJsonObject("style");
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            JsonObject fill = defaults.getAsJsonObject(e.getKey());
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                JsonObject record = row.getAsJsonObject();
                if (fill != null) {
                    for (Map.Entry<String, JsonElement> d : fill.entrySet()) {
                        if (!record.has(d.getKey())) record.add(d.getKey(), d.getValue().deepCopy());
                    }
                }
                table(e.getKey()).add(record);
            }
        }
        userDefaults = defaults.getAsJsonObject("users");
    }
}
