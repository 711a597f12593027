// Stand-in for the salon backend (the real server can't be had here): a small HTTP server on
// 127.0.0.1 that answers the app's relative paths ("user/customerLoginBypassword.wx", ...) with
// the {code, message, data} JSON the app's beans read, working on an in-memory Store loaded from
// /stubserver/seed.json. Uploaded pictures are served at the URLs handed out, seeded ones (img/...)
// answer a plain placeholder. Unknown paths get HTTP 404.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StubServer {

    /** One endpoint: reads the parameters, works on the store, returns the whole answer. */
    public interface Endpoint {
        JsonObject handle(Params params);
    }

    private final HttpServer http;
    private final Store store;
    private final String baseUrl;
    private final Map<String, Endpoint> routes = new LinkedHashMap<>();

    private StubServer(HttpServer http) {
        this.http = http;
        this.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        this.store = Store.load(baseUrl);
        new Handlers(store).register(routes);
        new AccountHandlers(store).register(routes);
        new BrowseHandlers(store).register(routes);
        new BookingHandlers(store).register(routes);
        new WalletHandlers(store).register(routes);
        new DiaryHandlers(store).register(routes);
        new StaffBookingHandlers(store).register(routes);
        new StaffCardHandlers(store).register(routes);
        new StatisticsHandlers(store).register(routes);
        new QueryHandlers(store).register(routes);
        http.createContext("/", this::serve);
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free port. */
    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(
                    new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            StubServer server = new StubServer(http);
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
    }

    /** "http://127.0.0.1:PORT/", ending with '/' as Retrofit needs. */
    public String baseUrl() {
        return baseUrl;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The data the server works on. */
    public Store store() {
        return store;
    }

    /** The last verification code sent to the phone, or null. */
    public String lastCode(String phone) {
        return store.lastCode(phone);
    }

    /** The paths served, relative like the app's ("lookup/findLookupItem.wx"). */
    public Map<String, Endpoint> routes() {
        return Collections.unmodifiableMap(routes);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/")) {
                path = path.substring(1);
            }
            Endpoint endpoint = routes.get(path);
            if (endpoint == null && path.endsWith(".html")) {
                // pages the app shows in a WebView (the registration agreement)
                try (InputStream page = StubServer.class.getResourceAsStream("/stubserver/pages/" + path)) {
                    if (page != null) {
                        send(ex, 200, "text/html;charset=UTF-8", page.readAllBytes());
                        return;
                    }
                }
            }
            byte[] upload = endpoint == null ? store.file(path) : null;
            if (upload != null) {
                send(ex, 200, "image/jpeg", upload);
                return;
            }
            if (endpoint == null && path.startsWith("img/")) {
                // a seeded picture: the one plain placeholder
                try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/placeholder.png")) {
                    send(ex, 200, "image/png", in.readAllBytes());
                }
                return;
            }
            if (endpoint == null) {
                send(ex, 404, "{\"code\":\"404\",\"message\":\"接口不存在: " + path + "\"}");
                return;
            }
            Params params = new Params();
            params.addEncoded(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && type != null && type.toLowerCase().contains("application/x-www-form-urlencoded")) {
                params.addEncoded(new String(body, StandardCharsets.UTF_8));
            } else if (body.length > 0 && type != null && type.toLowerCase().contains("multipart/form-data")) {
                params.addMultipart(body, type);
            }
            JsonObject answer;
            try {
                synchronized (store) {
                    answer = endpoint.handle(params);
                }
            } catch (Params.Missing m) {
                answer = Json.fail("参数" + m.name + "不能为空");
            }
            send(ex, 200, Json.GSON.toJson(answer));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "{\"code\":\"500\",\"message\":\"服务器错误\"}");
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        send(ex, status, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Starts on the port given as first argument (or a free one) and prints the base URL. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer server = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println(server.baseUrl());
    }
}
