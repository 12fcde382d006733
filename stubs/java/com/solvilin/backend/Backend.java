/*
 * Stand-in for the gym's booking backend, which can't be had here: a small HTTP server on
 * 127.0.0.1 that answers the app's form POSTs at the paths of Helper/WebServicesUrlHelper
 * ("api/rest/<route>" and "index.php?route=rest/<route>"). Its data comes from the JSON files in
 * stubs/seed/ and changes with the requests it answers; every answer is computed from that data
 * and the request. It also serves the images that the data names, as solid placeholder PNGs.
 */
package com.solvilin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class Backend {

    /** One endpoint: computes the reply to a request from the data. */
    public interface Handler {
        Reply handle(Request request);
    }

    public static class Request {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public String baseUrl;

        public String get(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }
    }

    public static class Reply {
        final int code;
        final JsonElement body;

        public Reply(int code, JsonElement body) {
            this.code = code;
            this.body = body;
        }
    }

    private static Backend running;

    private final Map<String, Handler> handlers = new HashMap<>();
    private final HttpServer server;
    private JsonObject data;

    private Backend(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /**
     * Starts the server once (port 0 takes a free one) and points the app at it through the
     * "solvilin.domain" setting. Returns the base URL, ending in a slash.
     */
    public static synchronized Backend start(int port) throws IOException {
        if (running == null) {
            running = new Backend(port);
            System.setProperty("solvilin.domain", running.baseUrl());
        }
        return running;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The server's data: the seed files' objects merged, as changed by the requests since. */
    public synchronized JsonObject data() {
        return data;
    }

    /** Reloads the seed files and the routes, dropping what the requests and tests changed. */
    public synchronized void reset() throws IOException {
        JsonObject merged = new JsonObject();
        File[] seeds = new File(System.getProperty("solvilin.seed", "stubs/seed")).listFiles();
        for (File seed : seeds) {
            if (seed.getName().endsWith(".json")) {
                JsonObject part = new JsonParser().parse(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : part.entrySet()) {
                    merged.add(entry.getKey(), entry.getValue());
                }
            }
        }
        data = merged;
        handlers.clear();
        StartApi.register(this);
        ClassesApi.register(this);
        BillingApi.register(this);
        SocialApi.register(this);
        ProfileApi.register(this);
    }

    public void on(String route, Handler handler) {
        handlers.put(route, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        Request request = new Request();
        request.baseUrl = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        parseForm(query, request.params);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), request);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), request.params);
        }
        if (path.startsWith("/images/")) {
            send(exchange, 200, "image/png", placeholderPng(path));
            return;
        }
        String route = path.startsWith("/api/rest/") ? path.substring("/api/rest/".length())
                : request.get("route").replaceFirst("^rest/", "");
        Handler handler = handlers.get(route);
        Reply reply;
        if (handler == null) {
            reply = new Reply(404, error("error", "No such route: " + route));
        } else {
            synchronized (this) {
                reply = handler.handle(request);
            }
        }
        send(exchange, reply.code, "application/json", reply.body.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---- replies ----

    public static Reply ok(JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.add("data", data);
        return new Reply(200, body);
    }

    public static Reply message(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.addProperty("message", message);
        return new Reply(200, body);
    }

    /** A 200 reply with success false and the error object {key: text}. */
    public static Reply failure(String key, String text) {
        JsonObject body = new JsonObject();
        body.addProperty("success", false);
        body.add("error", error(key, text));
        return new Reply(200, body);
    }

    private static JsonObject error(String key, String text) {
        JsonObject error = new JsonObject();
        error.addProperty(key, text);
        return error;
    }

    // ---- data look-ups shared by the endpoints ----

    public JsonObject find(String collection, String key, String value) {
        for (JsonElement element : data.getAsJsonArray(collection)) {
            JsonObject item = element.getAsJsonObject();
            if (item.has(key) && item.get(key).getAsString().equalsIgnoreCase(value)) {
                return item;
            }
        }
        return null;
    }

    public JsonObject customer(Request request) {
        return find("customers", "customer_id", request.get("client_id"));
    }

    public JsonObject business(Request request) {
        return find("businesses", "biztrainer_id", request.get("biztrainer_id"));
    }

    /** A copy of item without the given keys. */
    public static JsonObject without(JsonObject item, String... keys) {
        JsonObject copy = item.deepCopy();
        for (String key : keys) {
            copy.remove(key);
        }
        return copy;
    }

    /** Turns a stored image name into a URL on this server. */
    public static String imageUrl(Request request, String name) {
        return name == null || name.isEmpty() ? "" : request.baseUrl + "images/" + name + ".png";
    }

    public static JsonArray array(Iterable<? extends JsonElement> items) {
        JsonArray array = new JsonArray();
        for (JsonElement item : items) {
            array.add(item);
        }
        return array;
    }

    // ---- HTTP plumbing ----

    private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String value = part.substring(headerEnd + 4, part.length() - 2);
            String name = headers.replaceFirst("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) {
                request.files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                request.params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 240x160 PNG of one solid colour that the image's name picks. */
    private static byte[] placeholderPng(String name) throws IOException {
        int width = 240, height = 160, rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0, i = 0; y < height; y++) {
            raw[i++] = 0;
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            idat.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, (byte) (width >> 8), (byte) width, 0, 0, (byte) (height >> 8), (byte) height, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] content) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        png.write(new byte[]{(byte) (content.length >> 24), (byte) (content.length >> 16), (byte) (content.length >> 8), (byte) content.length});
        png.write(typeBytes);
        png.write(content);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(content);
        long value = crc.getValue();
        png.write(new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value});
    }
}
