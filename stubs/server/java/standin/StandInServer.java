// Stand-in, for the tests and the start only (not part of the app), for the servers the app names and this machine
// can't reach; stubs/server/hosts points their names at 127.0.0.1, where this listens on ports 80 and 443:
//  - app-api.sample-host.example (https): the agreement list (data/agreements.json) and its pages, the update config
//    by configKey (data/update.json) and its download (files of target/), the feedback (kept in `feedback`);
//  - api.jisuapi.com (https): riddles (data/riddles.json) by pagenum/pagesize;
//  - static.iqiyi.com (http): the speed test's download, a large body sent at the pace of a link.
// The https hosts share one certificate, in the key store made at build time.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    private static final String API = "https://app-api.sample-host.example";
    private static final File DATA = new File("stubs/server/data");
    /** The feedback received since the start, in order. */
    public static final List<JsonObject> feedback = new CopyOnWriteArrayList<>();
    private static HttpServer http;
    private static HttpsServer https;
    private static ExecutorService pool;

    public static void start() throws Exception {
        feedback.clear();
        pool = Executors.newCachedThreadPool();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.createContext("/ntyyap/agmbrv/protocol/config/getConfig.json", StandInServer::agreements);
        https.createContext("/page/", StandInServer::page);
        https.createContext("/ntyyap/agmbrv/configInfo/list.json", StandInServer::config);
        https.createContext("/download/", StandInServer::download);
        https.createContext("/ntyyap/agmbrv/feedback/add.json", StandInServer::feedback);
        http.createContext("/ext/", StandInServer::speedTest);
        https.createContext("/jzw/search", StandInServer::riddles);
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.setExecutor(pool);
            s.start();
        }
    }

    /** Stops it if it runs. */
    public static void stop() {
        if (http == null) return;
        http.stop(0);
        https.stop(0);
        pool.shutdownNow();
        http = null;
    }

    // Conscrypt's TLS, as Robolectric puts Conscrypt first (the JDK's own fails its setup then).
    private static SSLContext tls() throws Exception {
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext tls = SSLContext.getInstance("TLS", org.conscrypt.Conscrypt.newProvider());
        tls.init(kmf.getKeyManagers(), null, null);
        return tls;
    }

    private static JsonElement read(String name) throws IOException {
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(new File(DATA, name)), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in);
        }
    }

    private static JsonObject body(HttpExchange x) {
        return JsonParser.parseReader(new InputStreamReader(x.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The API's envelope: {code, message, data}. */
    private static JsonObject result(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data);
        return o;
    }

    private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    private static void json(HttpExchange x, JsonElement o) throws IOException {
        send(x, 200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    // Each agreement's URL is its page here.
    private static void agreements(HttpExchange x) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonElement e : read("agreements.json").getAsJsonArray()) {
            JsonObject a = new JsonObject();
            a.addProperty("appSource", x.getRequestHeaders().getFirst("appSource"));
            a.add("protocolType", e.getAsJsonObject().get("protocolType"));
            a.addProperty("protocolUrl", API + "/page/" + e.getAsJsonObject().get("protocolType"));
            list.add(a);
        }
        json(x, result(200, "ok", list));
    }

    private static void page(HttpExchange x) throws IOException {
        String type = x.getRequestURI().getPath().substring("/page/".length());
        for (JsonElement e : read("agreements.json").getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("protocolType").getAsString().equals(type)) {
                String html = "<html><head><title>" + a.get("title").getAsString() + "</title></head><body>"
                        + a.get("text").getAsString() + "</body></html>";
                send(x, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        send(x, 404, "text/plain", new byte[0]);
    }

    // configValue carries the config as a JSON string, as the app parses it a second time.
    private static void config(HttpExchange x) throws IOException {
        String key = body(x).get("configKey").getAsString();
        JsonObject c = read("update.json").getAsJsonObject().getAsJsonObject(key);
        if (c == null) {
            json(x, result(404, "no config " + key, null));
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("configKey", key);
        data.add("status", c.remove("status"));
        data.addProperty("configValue", c.toString());
        json(x, result(200, "ok", data));
    }

    private static void download(HttpExchange x) throws IOException {
        File f = new File("target", new File(x.getRequestURI().getPath()).getName());
        if (!f.isFile()) {
            send(x, 404, "text/plain", new byte[0]);
            return;
        }
        send(x, 200, "application/vnd.android.package-archive", Files.readAllBytes(f.toPath()));
    }

    private static void feedback(HttpExchange x) throws IOException {
        JsonObject f = body(x);
        if (!f.has("content") || f.get("content").getAsString().trim().isEmpty()) {
            json(x, result(400, "反馈内容不能为空", null));
            return;
        }
        feedback.add(f);
        json(x, result(200, "ok", new Gson().toJsonTree("感谢您的反馈")));
    }

    // jisuapi's shape: {status, msg, result: {total, pagenum, pagesize, list}}.
    private static void riddles(HttpExchange x) throws IOException {
        int num = 1, size = 10;
        for (String p : x.getRequestURI().getQuery().split("&")) {
            if (p.startsWith("pagenum=")) num = Integer.parseInt(p.substring(8));
            if (p.startsWith("pagesize=")) size = Integer.parseInt(p.substring(9));
        }
        JsonArray all = read("riddles.json").getAsJsonArray(), list = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(num * size, all.size()); i++) list.add(all.get(i));
        JsonObject result = new JsonObject(), o = new JsonObject();
        result.addProperty("total", String.valueOf(all.size()));
        result.addProperty("pagenum", String.valueOf(num));
        result.addProperty("pagesize", String.valueOf(size));
        result.add("list", list);
        o.addProperty("status", 0);
        o.addProperty("msg", "ok");
        o.add("result", result);
        json(x, o);
    }

    // 4 MiB at about 2 MiB/s, in 64 KiB pieces.
    private static void speedTest(HttpExchange x) throws IOException {
        byte[] piece = new byte[64 * 1024];
        x.sendResponseHeaders(200, 64L * piece.length);
        try (OutputStream out = x.getResponseBody()) {
            for (int i = 0; i < 64; i++) {
                out.write(piece);
                out.flush();
                Thread.sleep(32);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
