// Stand-in for the app's own API server, which can't be had: a small HTTP server on loopback (JDK HttpServer +
// Gson) answering the app's form POSTs with the {code, msg, data} envelope, from the data file beside it
// (stubs/apiserver/data.json, or the path in the system property "apiserver.data") and the state it keeps while it
// runs (ApiState). It also serves the .ovpn files the nodes point at, the web pages the config names, the web pay
// page and the node icons. Run on its own: ApiServer [port] (0 or none = a free port); it prints its URL.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class ApiServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final ApiState state;

    private ApiServer(HttpServer server, ApiState state) {
        this.server = server;
        this.state = state;
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "apiserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Reads the data file and starts serving on 127.0.0.1:port (0 = a free port). */
    public static ApiServer start(int port) throws IOException {
        String path = System.getProperty("apiserver.data", "stubs/apiserver/data.json");
        JsonObject data = JsonParser.parseString(
                new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ApiServer api = new ApiServer(http, new ApiState(data));
        http.start();
        return api;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        ApiServer api = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(api.getUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host != null ? "http://" + host : getUrl();
            Map<String, String> params = params(ex);
            boolean get = "GET".equals(ex.getRequestMethod());
            if (get && path.startsWith("/ovpn/")) {
                String ovpn = state.ovpn(path.substring(6).replace(".ovpn", ""), "1".equals(params.get("free")));
                send(ex, ovpn == null ? 404 : 200, "application/x-openvpn-profile", ovpn == null ? "no such node" : ovpn);
            } else if (get && path.startsWith("/pages/")) {
                String html = page(path.substring(7));
                send(ex, html == null ? 404 : 200, "text/html", html == null ? "no such page" : html);
            } else if (get && path.equals("/pay/web")) {
                String html = state.payPage(params.get("order_no"));
                send(ex, html == null ? 404 : 200, "text/html", html == null ? "no such order" : html);
            } else if (get && path.startsWith("/icons/") && path.endsWith(".png")) {
                sendBytes(ex, 200, "image/png", icon(path.substring(7)));
            } else {
                Answer answer = state.answer(path, params, sessionOf(ex, params),
                        ex.getRemoteAddress().getAddress().getHostAddress());
                if (answer.cookie != null) {
                    ex.getResponseHeaders().add("Set-Cookie", "sid=" + answer.cookie + "; Path=/; HttpOnly");
                }
                JsonObject env = new JsonObject();
                env.addProperty("code", answer.code);
                env.addProperty("msg", answer.msg);
                env.add("data", answer.data);
                send(ex, 200, "application/json", GSON.toJson(env).replace("{base}", base));
            }
        } catch (RuntimeException e) {
            JsonObject env = new JsonObject();
            env.addProperty("code", 500);
            env.addProperty("msg", "server error: " + e);
            send(ex, 500, "application/json", GSON.toJson(env));
        }
    }

    /** The session id from the "cookie" form param (the saved Set-Cookie value) or else the Cookie header. */
    private static String sessionOf(HttpExchange ex, Map<String, String> params) {
        String cookie = params.get("cookie");
        if (cookie == null || cookie.trim().isEmpty()) cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie == null || cookie.trim().isEmpty()) return null;
        for (String part : cookie.split(";")) {
            String p = part.trim();
            if (p.startsWith("sid=")) return p.substring(4);
        }
        return cookie.contains("=") ? null : cookie.trim();
    }

    /** The query string's and the form body's params (application/x-www-form-urlencoded). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> out = new HashMap<>();
        decode(ex.getRequestURI().getRawQuery(), out);
        decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), out);
        return out;
    }

    private static void decode(String form, Map<String, String> out) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                out.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                out.put(key, value);
            }
        }
    }

    /** One of the data file's pages as small HTML; a page with an "action" gets a button calling android_js. */
    private String page(String name) {
        JsonElement el = state.data.getAsJsonObject("pages").get(name);
        if (el == null) return null;
        JsonObject page = el.getAsJsonObject();
        StringBuilder body = new StringBuilder();
        for (JsonElement p : page.getAsJsonArray("paragraphs")) body.append("<p>").append(esc(p.getAsString())).append("</p>\n");
        if (page.has("action")) {
            body.append("<button onclick=\"android_js.").append(page.get("action").getAsString()).append("()\">")
                    .append(esc(page.get("button").getAsString())).append("</button>\n");
        }
        return html(page.get("title").getAsString(), body.toString());
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head>\n<body><h1>"
                + esc(title) + "</h1>\n" + body + "</body></html>\n";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A 32x32 PNG of one solid colour taken from the icon's name. */
    private static byte[] icon(String name) throws IOException {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
        for (int y = 0; y < 32; y++) for (int x = 0; x < 32; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        sendBytes(ex, status, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** One envelope: code 0 with data, or an error code with its message; cookie = a new session's id. */
    static class Answer {
        final int code;
        final String msg;
        final JsonElement data;
        String cookie;

        Answer(int code, String msg, JsonElement data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }
}
