// Stand-in for AMap's servers (network location, device id, bus-station and distance search,
// nearby upload, offline city data, log uploads), which cannot be had. One JDK HTTP server on
// 127.0.0.1: the SDK internals keep the URLs they name, and the "amap.server" system property
// points their hosts here. Each endpoint file registers its paths in start(); each keeps what it
// is sent and answers from it.
package amap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class AmapServer {

    /** One request as it arrived: path, query and form parameters, headers, raw body. */
    public static class Call {
        public String method;
        public String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body;
    }

    /** Answers one call with the bytes of its reply. */
    public interface Handler {
        byte[] handle(Call call) throws IOException;
    }

    /** Every call received, in order. */
    public final List<Call> calls = new CopyOnWriteArrayList<>();
    private HttpServer http;

    public AmapServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        SearchEndpoint.register(this);
        LocateEndpoint.register(this);
        AuthEndpoint.register(this);
        LogEndpoint.register(this);
        OfflineEndpoint.register(this);
        http.start();
        System.setProperty("amap.server", url());
        return this;
    }

    public void stop() {
        System.clearProperty("amap.server");
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The last call made to the path, or null. */
    public Call last(String path) {
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).path.equals(path)) {
                return calls.get(i);
            }
        }
        return null;
    }

    void route(String path, Handler handler) {
        http.createContext(path, exchange -> {
            Call call = read(exchange);
            calls.add(call);
            byte[] reply;
            int status = 200;
            try {
                reply = handler.handle(call);
            } catch (RuntimeException e) {
                status = 400;
                reply = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
    }

    private static Call read(HttpExchange exchange) throws IOException {
        Call call = new Call();
        call.method = exchange.getRequestMethod();
        call.path = exchange.getRequestURI().getPath();
        exchange.getRequestHeaders().forEach((name, values) -> call.headers.put(name.toLowerCase(), values.get(0)));
        call.body = exchange.getRequestBody().readAllBytes();
        parse(exchange.getRequestURI().getRawQuery(), call.params);
        String type = call.headers.get("content-type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(call.body, StandardCharsets.UTF_8), call.params);
        }
        return call;
    }

    static void parse(String query, Map<String, String> into) {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }
}
