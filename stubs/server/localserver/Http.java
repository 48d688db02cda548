package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * The HTTP servers' replacement: one port for every own HTTP server of the app. A request is
 * routed by its path (the longest registered prefix wins); a JSON handler answers
 * {"code":…,"message":…,"data":{…}}.
 */
public final class Http {

    /** One request: its path, query, headers and body. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final byte[] body;
        public final HttpExchange exchange;

        Call(HttpExchange exchange, byte[] body) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.query = parseForm(exchange.getRequestURI().getRawQuery());
            this.body = body;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as a JSON object, or the form fields of a form body, or the query. */
        public JsonObject json() {
            String text = text().trim();
            if (text.startsWith("{")) {
                return new JsonParser().parse(text).getAsJsonObject();
            }
            JsonObject out = new JsonObject();
            Map<String, String> fields = new HashMap<>(query);
            fields.putAll(parseForm(text));
            for (Map.Entry<String, String> e : fields.entrySet()) {
                out.addProperty(e.getKey(), e.getValue());
            }
            return out;
        }
    }

    /** Answers a JSON request with a whole answer object (see {@link #ok} and {@link #fail}). */
    public interface Handler {
        JsonObject handle(Call call) throws Exception;
    }

    /** Answers a request with raw bytes (uploads, downloads). */
    public interface RawHandler {
        void handle(Call call) throws Exception;
    }

    private final HttpServer server;
    private final Map<String, RawHandler> routes = new ConcurrentHashMap<>();

    Http(String host, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::dispatch);
    }

    void start() {
        server.start();
    }

    void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL the app's HTTP servers are pointed at. */
    public String baseUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + port();
    }

    public void on(String path, Handler handler) {
        routes.put(path, call -> {
            JsonObject answer;
            try {
                answer = handler.handle(call);
            } catch (Exception e) {
                Main.log(call.path + " failed: " + e);
                answer = fail(1, "server error: " + e.getMessage());
            }
            send(call.exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        });
    }

    public void onRaw(String path, RawHandler handler) {
        routes.put(path, handler);
    }

    public static JsonObject ok(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("message", "ok");
        answer.add("data", data == null ? new JsonObject() : data);
        return answer;
    }

    public static JsonObject fail(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        answer.add("data", new JsonObject());
        return answer;
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            Call call = new Call(exchange, body);
            RawHandler handler = null;
            String best = "";
            for (Map.Entry<String, RawHandler> e : routes.entrySet()) {
                if (call.path.startsWith(e.getKey()) && e.getKey().length() > best.length()) {
                    best = e.getKey();
                    handler = e.getValue();
                }
            }
            Main.log(call.method + " " + call.path + (handler == null ? " (no such endpoint)" : ""));
            if (handler == null) {
                send(exchange, 404, "application/json", fail(404, "no such endpoint").toString()
                        .getBytes(StandardCharsets.UTF_8));
            } else {
                handler.handle(call);
            }
        } catch (Exception e) {
            Main.log("HTTP " + exchange.getRequestURI() + " failed: " + e);
            send(exchange, 500, "text/plain", new byte[0]);
        } finally {
            exchange.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> out = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return out;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    /** A JSON element as a string, or the fallback when it is missing. */
    public static String str(JsonObject o, String name, String fallback) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? fallback : e.getAsString();
    }
}
