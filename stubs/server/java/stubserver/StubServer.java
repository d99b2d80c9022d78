package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * Stand-in for the servers the app and its libraries call (market, site-core, identity, GraphQL, try-on service, the
 * backend library's endpoints): one small HTTP server on 127.0.0.1, started by the tests and by the start command.
 * The app reaches it through the system property "makeupwizard.server" (see util/ServerSetting.kt): every server
 * URL then becomes this server's URL followed by the original host and path, so each host keeps its own route here.
 * The answers come from the data files under stubs/server/data, filtered by the request; each host's routes are a
 * {@link Routes} listed in META-INF/services/stubserver.StubServer$Routes.
 */
public final class StubServer {
    /** The routes of one or more hosts; each registers its handlers by path prefix ("/host/path"). */
    public interface Routes {
        void register(StubServer server);
    }

    public static final String SETTING = "makeupwizard.server";

    private static StubServer instance;

    /** While a test sets this, every route answers 503, as servers do during an outage. */
    public static volatile boolean down;

    /** While a test sets this, every route answers that many milliseconds late, as a slow server does. */
    public static volatile long delay;

    private final HttpServer http;

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (Routes routes : ServiceLoader.load(Routes.class, StubServer.class.getClassLoader())) {
            routes.register(this);
        }
        http.start();
    }

    /** Starts the server once per JVM, points the setting at it and returns its base URL. */
    public static synchronized String start() throws IOException {
        if (instance == null) instance = new StubServer();
        System.setProperty(SETTING, url());
        return url();
    }

    private static String url() {
        return "http://127.0.0.1:" + instance.http.getAddress().getPort();
    }

    public void route(String pathPrefix, HttpHandler handler) {
        http.createContext(pathPrefix, exchange -> {
            try {
                Thread.sleep(delay);
                if (down) send(exchange, 503, "text/plain", "Service Unavailable");
                else handler.handle(exchange);
            } catch (RuntimeException | IOException | InterruptedException e) {
                send(exchange, 500, "text/plain", String.valueOf(e));
            } finally {
                exchange.close();
            }
        });
    }

    /** A data file under stubs/server/data, or null when there is none; its URLs of the image hosts name this server's images. */
    public static String data(String path) throws IOException {
        byte[] bytes = file(path);
        if (bytes == null) return null;
        String text = new String(bytes, StandardCharsets.UTF_8);
        for (String host : ImageRoutes.HOSTS) text = text.replace("https://" + host + "/", url() + "/" + host + "/");
        return text;
    }

    /** The bytes of a file under stubs/server/data, or null when there is none. */
    static byte[] file(String path) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubdata/" + path)) {
            return in == null ? null : readAll(in);
        }
    }

    public static Map<String, String> query(HttpExchange exchange) {
        return form(exchange.getRequestURI().getRawQuery());
    }

    /** Decodes "a=1&b=2" (a query string or a form body). */
    public static Map<String, String> form(String raw) {
        Map<String, String> result = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return result;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                result.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return result;
    }

    public static String body(HttpExchange exchange) throws IOException {
        return new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
    }

    public static void json(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json);
    }

    public static void send(HttpExchange exchange, int status, String contentType, String text) throws IOException {
        send(exchange, status, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
