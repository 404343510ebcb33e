/*
 * Stand-in for the app's HTTP API server (the "<lejiao.api.domain>" web service, e.g.
 * https://api.example/api/) and for the AMap place-search web service
 * ("<lejiao.amap.domain>assistant/inputtips"), for local runs and tests.
 *
 * One instance listens on 127.0.0.1 and answers:
 *   POST /api/<path>                 the app's API (LeJiaoApiHelper); repeated slashes count as one
 *   POST /amap/assistant/inputtips   place search (keys keywords, location "lng,lat", city)
 *   GET  /img/<name>                 seeded and uploaded images
 *   GET  /video/<tvId>, /article/<id>, /pay/<orderNo>   the pages behind the addresses the API hands out
 * All state lives in one StubState per instance (seeded from stubs/server/seed.json at start).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves one in-memory StubState over HTTP on the loopback interface. start binds the port, builds
 * the state with that port's base address and sends every request through handle. handle collapses
 * repeated slashes, reads the query and the URL-encoded form body, then picks the API,
 * place-search, image or page lookup by path prefix. Unknown paths get 404 and runtime errors a
 * JSON 500, and each exchange is closed in finally. The handler threads are daemons, so main
 * blocks on a latch that is never released to keep the process alive.
 */
public class StubServer {

    private final HttpServer server;
    private final ExecutorService executor;
    private final StubState state;

    private StubServer(HttpServer server, ExecutorService executor, StubState state) {
        this.server = server;
        this.executor = executor;
        this.state = state;
    }

    /**
     * Starts a server on 127.0.0.1:port (0 = any free port) with freshly seeded state.
     */
    public static StubServer start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            });
            int actual = server.getAddress().getPort();
            StubState state = new StubState("http://127.0.0.1:" + actual);
            StubServer stub = new StubServer(server, executor, state);
            server.createContext("/", stub::handle);
            server.setExecutor(executor);
            server.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>" */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last verification code "sent" to phone (also printed to System.out), or null. */
    public String lastCode(String phone) {
        return state.lastCode(phone);
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        StubServer stub = start(port);
        System.out.println("StubServer listening on " + stub.baseUrl() + "/  (api: " + stub.baseUrl()
                + "/api/  amap: " + stub.baseUrl() + "/amap/)");
        new CountDownLatch(1).await();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
            if (path.startsWith("/api/")) {
                String api = path.substring(5);
                if (api.endsWith("/")) api = api.substring(0, api.length() - 1);
                JSONObject resp = state.api(api, form, query.get("api_token"));
                if (resp == null) {
                    sendJson(ex, 404, StubState.result(404, "接口不存在：" + api, null, ""));
                } else {
                    sendJson(ex, 200, resp);
                }
            } else if (path.equals("/amap/assistant/inputtips")) {
                for (Map.Entry<String, String> e : query.entrySet()) form.putIfAbsent(e.getKey(), e.getValue());
                sendJson(ex, 200, state.inputtips(form));
            } else if (path.startsWith("/img/")) {
                StubState.Image img = state.image(URLDecoder.decode(path.substring(5), "UTF-8"));
                if (img == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, img.type, img.data);
            } else if (path.startsWith("/video/") || path.startsWith("/article/") || path.startsWith("/pay/")) {
                int slash = path.indexOf('/', 1);
                String html = state.page(path.substring(1, slash), URLDecoder.decode(path.substring(slash + 1), "UTF-8"));
                if (html == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, StubState.result(500, "服务器内部错误", null, ""));
        } finally {
            ex.close();
        }
    }

    /** Parses "a=1&b=2" (URL-encoded UTF-8); the first of repeated keys wins. */
    static Map<String, String> parseForm(String s) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            map.putIfAbsent(k, v);
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, int code, JSONObject json) throws IOException {
        send(ex, code, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
    }
}
