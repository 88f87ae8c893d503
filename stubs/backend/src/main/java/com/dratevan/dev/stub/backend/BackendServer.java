/*
 * Stand-in for the app's own backend servers (api.service.example, api.notes-server.example,
 * api.lovenote.example/api/v2|v3, api.example/api/v2|v3|v4): an HTTP server on 127.0.0.1 that routes
 * each request to Backend. The app reaches it when the system property "lovenote.backend" holds its
 * address (ExternalLinkMaker.getEnvHost): a host with a path keeps the host as the first path segment
 * (http://127.0.0.1:PORT/api.lovenote.example/api/v2/...), a bare host maps to the server root.
 */
package com.dratevan.dev.stub.backend;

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
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    /** One parsed request: path groups, query, headers, JSON body (or raw bytes for uploads). */
    public static class Req {
        public String method;
        public String[] groups;
        public Map<String, String> query = new HashMap<>();
        public Map<String, String> headers = new HashMap<>();
        public JsonObject body = new JsonObject();
        public byte[] raw;

        public String param(String name) {
            if (query.containsKey(name)) return query.get(name);
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        public int intParam(String name, int def) {
            String v = param(name);
            try {
                return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public long longParam(String name, long def) {
            String v = param(name);
            try {
                return v == null || v.isEmpty() ? def : (long) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public int group(int i) {
            return Integer.parseInt(groups[i]);
        }

        /** The session token: header, query or body "access_token" as the app's clients send it. */
        public String token() {
            String t = headers.get("access_token");
            return t != null && !t.isEmpty() ? t : param("access_token");
        }
    }

    /** A response: HTTP status and JSON. */
    public static class Resp {
        final int status;
        final JsonElement json;
        final byte[] bytes;
        final String type;

        Resp(int status, JsonElement json) {
            this(status, json, null);
        }

        Resp(int status, JsonElement json, byte[] bytes) {
            this(status, json, bytes, "application/octet-stream");
        }

        Resp(int status, JsonElement json, byte[] bytes, String type) {
            this.status = status;
            this.json = json;
            this.bytes = bytes;
            this.type = type;
        }
    }

    /** Thrown by handlers for an error answer in the shape LNResponseError and BaseRequest read. */
    public static class Fail extends RuntimeException {
        final int status;
        final int code;

        public Fail(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    public interface Handler {
        Resp handle(Req req) throws Exception;
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String regex, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(regex);
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;
    public final Backend backend;

    public BackendServer(Path dataDir) {
        backend = new Backend(dataDir);
        backend.register(this);
    }

    /** Path regex is matched against the whole request path; "{n}" in a path stands for a number. */
    public void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path.replace("{n}", "(-?\\d+)").replace("{s}", "([^/]+)"), handler));
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        backend.address = "http://127.0.0.1:" + server.getAddress().getPort();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            resp = dispatch(ex);
        } catch (Fail f) {
            JsonObject err = new JsonObject();
            err.addProperty("code", f.code);
            err.addProperty("ret", f.code);
            err.addProperty("error", f.getMessage());
            err.addProperty("msg", f.getMessage());
            err.addProperty("extra", "");
            resp = new Resp(f.status, err);
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject err = new JsonObject();
            err.addProperty("code", -1);
            err.addProperty("error", String.valueOf(e));
            resp = new Resp(500, err);
        }
        byte[] out = resp.bytes != null ? resp.bytes : resp.json.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", resp.bytes != null ? resp.type : "application/json; charset=utf-8");
        ex.sendResponseHeaders(resp.status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Resp dispatch(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getRawPath().replaceAll("/+$", "");
        Req req = new Req();
        req.method = ex.getRequestMethod();
        String rawQuery = ex.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                req.query.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        ex.getRequestHeaders().forEach((k, v) -> req.headers.put(k.toLowerCase(), v.get(0)));
        req.raw = readAll(ex.getRequestBody());
        String type = req.headers.getOrDefault("content-type", "");
        if (req.raw.length > 0 && !type.startsWith("multipart") && !type.startsWith("application/octet")) {
            String text = new String(req.raw, StandardCharsets.UTF_8);
            if (type.startsWith("application/x-www-form-urlencoded")) {
                for (String pair : text.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) req.body.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            } else {
                JsonElement parsed = new JsonParser().parse(text);
                if (parsed.isJsonObject()) req.body = parsed.getAsJsonObject();
            }
        }
        boolean pathFound = false;
        for (Route r : routes) {
            Matcher m = r.pattern.matcher(path);
            if (!m.matches()) continue;
            pathFound = true;
            if (!r.method.equals(req.method)) continue;
            req.groups = new String[m.groupCount() + 1];
            for (int i = 0; i <= m.groupCount(); i++) req.groups[i] = m.group(i);
            synchronized (backend) { // one request at a time on the shared tables
                return r.handler.handle(req);
            }
        }
        throw new Fail(pathFound ? 405 : 404, pathFound ? 405 : 404, "no route " + req.method + " " + path);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    /** Starts the server: port from -Dbackend.port (default 8089), uploads under -Dbackend.dir. */
    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("backend.port", 8089);
        Path dir = Paths.get(System.getProperty("backend.dir", "target/backend-data"));
        Files.createDirectories(dir);
        BackendServer s = new BackendServer(dir);
        int bound = s.start(port);
        System.out.println("Backend stand-in on http://127.0.0.1:" + bound
                + "  (run the app with -Dlovenote.backend=http://127.0.0.1:" + bound + ")");
    }
}
