/*
 * STAND-IN, not the app's code: one small HTTP server on this machine for the outside services that
 * can't be had here (statistics, AB config, content catalogue and files, subscription orders).
 * Each service registers its own handler under a path prefix; pointAppHere() sets the system
 * properties through which the app's base URLs are pointed at this server (the code's own URLs stay
 * the defaults when a property is unset). Tests and the start command run it.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServer {
    private static StubServer instance;

    private final HttpServer server;
    /** system property -> path on this server, set by pointAppHere(). */
    private final Map<String, String> settings = new LinkedHashMap<>();

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** The one server of this JVM, started on first use (port 0: any free port). */
    public static synchronized StubServer get() {
        if (instance == null) {
            try {
                instance = new StubServer(Integer.getInteger("stub.server.port", 0));
                StatisticsStub.register(instance);
                AbConfigStub.register(instance);
                GcdStub.register(instance);
                SubscriptionOrderService.register(instance);
                ContentServer.install(instance);
            } catch (IOException e) {
                throw new IllegalStateException("stub server could not start", e);
            }
        }
        return instance;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Serves every request whose path starts with prefix; setting (a system property) points the app at it. */
    public synchronized StubServer register(String prefix, String setting, HttpHandler handler) {
        server.createContext(prefix, handler);
        if (setting != null) settings.put(setting, prefix);
        return this;
    }

    /** Takes back a handler that a test registered. */
    public synchronized void unregister(String prefix) {
        server.removeContext(prefix);
    }

    /** Points every registered setting at this server. */
    public synchronized StubServer pointAppHere() {
        for (Map.Entry<String, String> e : settings.entrySet()) {
            String path = e.getValue();
            System.setProperty(e.getKey(), baseUrl() + (path.endsWith("/") ? path : path + "/"));
        }
        return this;
    }

    public static byte[] readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    public static void respond(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void respondJson(HttpExchange ex, String json) throws IOException {
        respond(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }
}
