// Stand-in for the ad SDK's ad server: a plain loopback HTTP server that answers the SDK's
// requests (switch, ads, show/click/exception reports) from adserver/slots.json and serves the
// placeholder files its ads point at from adserver/files/. Not a real ad service.
package adserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AdServer {

    private static final byte[] KEY = "bravonor_adsdk_k".getBytes(StandardCharsets.US_ASCII);

    private final HttpServer server;
    private final String baseUrl;
    private final JsonObject slots;
    private final List<String> reports = new CopyOnWriteArrayList<>();

    private AdServer(HttpServer server) throws IOException {
        this.server = server;
        this.baseUrl = "http://localhost:" + server.getAddress().getPort() + "/";
        this.slots = JsonParser.parseString(new String(resource("slots.json"), StandardCharsets.UTF_8)
                .replace("{base}", baseUrl)).getAsJsonObject();
        server.createContext("/api/", this::api);
        server.createContext("/files/", this::file);
    }

    /** Starts the server on loopback; port 0 picks a free port. */
    public static AdServer start(int port) {
        try {
            AdServer adServer = new AdServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
            adServer.server.start();
            return adServer;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The base URL, e.g. "http://localhost:41234/", as ApiHttpClient.setBaseUrl takes it. */
    public String baseUrl() {
        return baseUrl;
    }

    /** The JSON texts of the show, click and exception reports received so far. */
    public List<String> reports() {
        return new ArrayList<>(reports);
    }

    public void stop() {
        server.stop(0);
    }

    private void api(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String params = null;
        for (String pair : body.split("&")) {
            if (pair.startsWith("params=")) {
                params = URLDecoder.decode(pair.substring(7), StandardCharsets.UTF_8);
            }
        }
        String text = params == null ? null : crypt(Cipher.DECRYPT_MODE, params);
        JsonObject answer;
        if (text == null) {
            answer = answer("400", "bad params");
        } else {
            JsonObject req = JsonParser.parseString(text).getAsJsonObject();
            answer = answer(req, text);
        }
        send(ex, 200, crypt(Cipher.ENCRYPT_MODE, answer.toString()).getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
    }

    private JsonObject answer(JsonObject req, String text) {
        String type = string(req, "type", "");
        String slotId = string(req, "slotId", "");
        JsonObject slot = slots.has(slotId) ? slots.getAsJsonObject(slotId) : null;
        switch (type) {
            case "switch":
                if (slot == null) {
                    return answer("404", "unknown slot " + slotId);
                }
                JsonObject sw = answer("200", "ok");
                sw.addProperty("source", string(slot, "source", ""));
                for (String key : new String[]{"spareType", "appID", "codeZoneId", "spareAppID", "spareCodeZoneId"}) {
                    sw.addProperty(key, string(slot, key, ""));
                }
                sw.addProperty("adNum", slot.has("adNum") ? slot.get("adNum").getAsInt() : 1);
                sw.addProperty("codeScale", string(slot, "codeScale", ""));
                return sw;
            case "banner":
            case "splash":
            case "inScreen":
            case "xxl":
                if (slot == null || !slot.has("ads")) {
                    return answer("404", "no ad for slot " + slotId);
                }
                JsonObject ads = answer("200", "ok");
                ads.add("beanList", slot.getAsJsonArray("ads").deepCopy());
                return ads;
            case "show":
            case "click":
            case "exception":
                reports.add(text);
                System.out.println("report: " + text);
                return answer("200", "ok");
            default:
                return answer("400", "unknown type " + type);
        }
    }

    private void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        byte[] data = name.isEmpty() ? null : resource("files/" + name);
        if (data == null) {
            send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
        } else {
            send(ex, 200, data, name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html; charset=utf-8"
                    : "application/vnd.android.package-archive");
        }
    }

    private static JsonObject answer(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static String string(JsonObject o, String key, String def) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = AdServer.class.getResourceAsStream("/adserver/" + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private static void send(HttpExchange ex, int status, byte[] data, String contentType) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** AES/ECB/PKCS5Padding with the SDK's key, Base64 text outside; null where it does not decode. */
    private static String crypt(int mode, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(KEY, "AES"));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    public static void main(String[] args) {
        AdServer adServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(adServer.baseUrl());
    }
}
