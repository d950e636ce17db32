/*
 * Stand-in for the app's backend servers, written for this build: one JDK HTTP server for every
 * host that ApiConfig names (each host is a path prefix on 127.0.0.1, see ApiConfig). State lives
 * in memory and is seeded from the data files under backend/seed/. Each part of the app has one
 * handler file (FoundationHandler, HomeHandler, ...) that registers its routes here.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StandInServer {
    /** The port of the host that the app's api_host setting names. */
    public static final int PORT = 18080;

    /** A route answers a request with a value that is written as JSON (a String is written as it is, bytes as a file). */
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    /** A parsed request: query and form fields in one map, multipart files in another. */
    public static class Req {
        public String method, path, rest, body;
        /** The body's bytes as they came (body is their text). */
        public byte[] raw;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();

        public String param(String name) { return params.get(name); }

        public String param(String name, String def) { String v = params.get(name); return v == null || v.isEmpty() ? def : v; }

        public int intParam(String name, int def) {
            try { return Integer.parseInt(params.get(name)); } catch (RuntimeException e) { return def; }
        }

        public String header(String name) { return headers.get(name.toLowerCase()); }
    }

    private static final TreeMap<String, Route> routes = new TreeMap<>();
    private static HttpServer server;
    /** Every request that arrived, "METHOD path", for tests. */
    public static final List<String> log = new ArrayList<>();

    /** Registers a route; a path ending in '/' also answers every path below it (req.rest holds the remainder). */
    public static synchronized void route(String path, Route route) {
        routes.put(path, route);
    }

    public static synchronized void start(int port) throws IOException {
        if (server != null) return;
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StandInServer::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    /** Forgets what the requests changed: every handler's state is built again from its seed. */
    public static synchronized void reset() throws IOException {
        routes.clear();
        log.clear();
        State.reset();
        FoundationHandler.register();
        HomeHandler.register();
        ContentHandler.register();
        UserHandler.register();
        PointsHandler.register();
        ServicesHandler.register();
        ShootHandler.register();
        CarLifeHandler.register();
        SdkHandler.register();
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
        SdkHandler.stop();
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("stand-in server on http://127.0.0.1:" + (args.length > 0 ? args[0] : PORT));
    }

    private static Route find(Req req) {
        synchronized (StandInServer.class) {
            Route exact = routes.get(req.path);
            if (exact != null) { req.rest = ""; return exact; }
            for (Map.Entry<String, Route> e : routes.descendingMap().entrySet()) {
                String k = e.getKey();
                if (k.endsWith("/") && req.path.startsWith(k)) { req.rest = req.path.substring(k.length()); return e.getValue(); }
            }
        }
        return null;
    }

    private static void serve(HttpExchange ex) throws IOException {
        byte[] out;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            Req req = parse(ex);
            synchronized (log) { log.add(req.method + " " + req.path); }
            Route route = find(req);
            if (route == null && State.pictures.contains(req.path)) route = r -> State.picture(r.path);
            if (route == null) {
                status = 404;
                out = Json.write(State.fail(404, "no such path: " + req.path)).getBytes(StandardCharsets.UTF_8);
            } else {
                Object v;
                synchronized (State.class) { v = route.handle(req); }
                if (v instanceof byte[]) type = String.valueOf(java.net.URLConnection.guessContentTypeFromName(req.path)).replace("null", "application/octet-stream");
                if (v instanceof String && ((String) v).startsWith("<html")) type = "text/html; charset=utf-8";
                out = v instanceof byte[] ? (byte[]) v : (v instanceof String ? (String) v : Json.write(v)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            out = Json.write(State.fail(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        req.path = ex.getRequestURI().getPath();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet())
            if (!h.getValue().isEmpty()) req.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        form(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = readAll(ex.getRequestBody());
        req.raw = body;
        String type = String.valueOf(req.header("Content-Type"));
        if (type.startsWith("multipart/")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), req);
        } else {
            req.body = new String(body, StandardCharsets.UTF_8);
            if (type.contains("json") || req.body.trim().startsWith("{")) {
                Object o = req.body.trim().isEmpty() ? null : Json.parse(req.body);
                if (o instanceof Map) for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
                    req.params.put(String.valueOf(e.getKey()), e.getValue() instanceof String ? (String) e.getValue() : Json.write(e.getValue()));
            } else {
                form(req.body, req.params);
            }
        }
        return req;
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                into.put(k, v);
            }
        }
    }

    private static void multipart(byte[] body, String boundary, Req req) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) req.files.put(name.group(1), bytes);
            else req.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }
}
