/*
 * A stand-in for the game's server, for running and testing on this machine.
 *
 * The real server can't be had. This one answers the HTTP endpoints that the game's network
 * client calls (general, statistics, duels, tournaments, workshop, discord, global_map, the older
 * client's legacy/, and the image files their answers name) on the JDK's own HTTP server, bound
 * to 127.0.0.1 only. It keeps in memory what clients send and computes every answer from that
 * and from data.json beside this file (quests, card sets, news, tournaments, workshop maps, team map, popups and texts). It checks
 * no signature or token. A client is told apart by its clientId field (authorize) or else the
 * X-Client-Id header; requests with neither share the client "local".
 * It also stands in for the game's hosted realtime database: a tree of JSON values that the
 * handlers publish by slash-separated path (duels/open_matches, duels/matches/{id}), which
 * clients read with GET /rdb/<path>.
 *
 * Run: mvn -B -q compile exec:java -Dexec.mainClass=standin.server.StandInServer -Dexec.args=8089
 * In-process: StandInServer.start(0) ... server.port() ... server.stop()
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class StandInServer {

    static final Gson GSON = new Gson();
    static final String CLIENT_HEADER = "X-Client-Id";
    static final String DATA_FILE = "stubs/server/data.json";

    final JsonObject data;
    /** The folder of data.json, whose assets/ holds the images that carry a word. */
    private final Path dataDir;
    final long startedAt = System.currentTimeMillis();
    /** Every client seen, by client id, in order of first sight. */
    final Map<String, Player> players = new LinkedHashMap<>();
    final String base;
    /** The realtime database's tree. */
    final JsonObject tree = new JsonObject();

    final StatsHandler stats;
    final DuelsHandler duels;
    final TournamentsHandler tournaments;
    final WorkshopHandler workshop;
    final GlobalMapHandler globalMap;

    private final HttpServer http;
    private final ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor();

    private StandInServer(int port, Path dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        dataDir = dataFile.toAbsolutePath().getParent();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        stats = new StatsHandler(this);
        duels = new DuelsHandler(this);
        tournaments = new TournamentsHandler(this);
        workshop = new WorkshopHandler(this);
        globalMap = new GlobalMapHandler(this);
        GeneralHandler general = new GeneralHandler(this);
        http.createContext("/general/", general);
        http.createContext("/discord/", general);
        http.createContext("/statistics/", stats);
        http.createContext("/duels/", duels);
        http.createContext("/tournaments/", tournaments);
        http.createContext("/workshop/", workshop);
        http.createContext("/global_map/", globalMap);
        http.createContext("/legacy/", new LegacyHandler(this));
        http.createContext("/assets/", this::image);
        http.createContext("/rdb/", this::database);
        // One thread answers every request in turn and expires the duels whose time is up, so the
        // state needs no locks.
        http.setExecutor(thread);
        thread.scheduleWithFixedDelay(() -> duels.duels.values().forEach(duels::expire), 1, 1, TimeUnit.SECONDS);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        StandInServer server = start(port, Path.of(args.length > 1 ? args[1] : DATA_FILE));
        System.out.println("Stand-in server for the game listens on " + server.base + "/");
    }

    /** Port 0 takes any free port; port() tells which. Data comes from stubs/server/data.json. */
    public static StandInServer start(int port) throws IOException {
        return start(port, Path.of(DATA_FILE));
    }

    public static StandInServer start(int port, Path dataFile) throws IOException {
        return new StandInServer(port, dataFile);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        thread.shutdownNow();
    }

    Player player(String clientId) {
        Player p = players.computeIfAbsent(clientId, id -> new Player(id, "p" + (players.size() + 1), this));
        p.lastSeen = System.currentTimeMillis();
        return p;
    }

    Player byPublicId(String publicId) {
        for (Player p : players.values()) {
            if (p.publicId.equals(publicId)) return p;
        }
        return null;
    }

    JsonObject section(String name) {
        return data.getAsJsonObject(name);
    }

    // ── Requests and answers ────────────────────────────────────────────────────────────────

    /** An answer with {"result":"fail"}; status is the HTTP status (200 unless the call returns nothing). */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(String message) {
            this(200, message);
        }

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One request: the endpoint name (last path segment), query and form fields, a JSON body, the caller. */
    static final class Req {
        final String name;
        final Map<String, String> params = new HashMap<>();
        JsonObject body;
        Player player;

        Req(String name) {
            this.name = name;
        }

        String get(String key) {
            String value = params.get(key);
            return value == null || value.isEmpty() ? null : value;
        }

        String need(String key) {
            String value = get(key);
            if (value == null) throw new Fail("missing " + key);
            return value;
        }

        int needInt(String key) {
            try {
                return Integer.parseInt(need(key).trim());
            } catch (NumberFormatException e) {
                throw new Fail("bad " + key);
            }
        }
    }

    /** One endpoint family: answer() gets the parsed request and returns the JSON to send. */
    abstract static class Family implements HttpHandler {
        final StandInServer s;

        Family(StandInServer s) {
            this.s = s;
        }

        abstract JsonElement answer(Req r);

        @Override
        public void handle(HttpExchange ex) throws IOException {
            int status = 200;
            JsonElement out;
            try {
                Req r = s.parse(ex);
                out = answer(r);
                if (out == null) {
                    status = 404;
                    out = fail("unknown endpoint " + ex.getRequestURI().getPath());
                }
            } catch (Fail f) {
                status = f.status;
                out = fail(f.getMessage());
            } catch (RuntimeException e) {
                status = 500;
                out = fail(String.valueOf(e));
            }
            byte[] bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(ex, status, bytes);
        }
    }

    Req parse(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String path = uri.getPath();
        Req r = new Req(path.substring(path.lastIndexOf('/') + 1));
        readForm(uri.getRawQuery(), r.params);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("json") && !body.isBlank()) {
            r.body = JsonParser.parseString(body).getAsJsonObject();
        } else {
            readForm(body, r.params);
        }
        String clientId = r.get("clientId") != null ? r.get("clientId") : ex.getRequestHeaders().getFirst(CLIENT_HEADER);
        r.player = player(clientId == null || clientId.isEmpty() ? "local" : clientId);
        return r;
    }

    private static void readForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static JsonObject success(JsonElement params) {
        JsonObject o = obj("result", "success", "message", "");
        o.add("params", params);
        return o;
    }

    static JsonObject fail(String message) {
        return obj("result", "fail", "message", message);
    }

    /** Builds a JSON object from key, value pairs; values go through Gson, null values are left out. */
    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            if (v != null) o.add((String) keysAndValues[i], v instanceof JsonElement e ? e : GSON.toJsonTree(v));
        }
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int num(JsonObject o, String key, int fallback) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsInt();
    }

    // ── Data templates ──────────────────────────────────────────────────────────────────────

    /**
     * A copy of a data.json template with each {key} replaced from values. Inside a localized text
     * ({"en","ru"}) a localized value gives its own language, elsewhere its English text. Paths that
     * start with /assets/ become addresses on this server.
     */
    JsonElement fill(JsonElement template, Map<String, ?> values) {
        return fill(template, values, "en");
    }

    private JsonElement fill(JsonElement t, Map<String, ?> values, String lang) {
        if (t == null || t.isJsonNull()) return JsonNull.INSTANCE;
        if (t.isJsonArray()) {
            JsonArray a = new JsonArray();
            t.getAsJsonArray().forEach(e -> a.add(fill(e, values, lang)));
            return a;
        }
        if (t.isJsonObject()) {
            JsonObject src = t.getAsJsonObject();
            boolean localized = src.has("en") && src.has("ru") && src.size() == 2;
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> e : src.entrySet()) {
                o.add(e.getKey(), fill(e.getValue(), values, localized ? e.getKey() : lang));
            }
            return o;
        }
        JsonPrimitive p = t.getAsJsonPrimitive();
        if (!p.isString()) return p;
        String text = p.getAsString();
        for (Map.Entry<String, ?> v : values.entrySet()) {
            String key = "{" + v.getKey() + "}";
            if (!text.contains(key)) continue;
            Object value = v.getValue();
            String replacement = value instanceof JsonObject l ? str(l, l.has(lang) ? lang : "en") : String.valueOf(value);
            text = text.replace(key, String.valueOf(replacement));
        }
        return new JsonPrimitive(text.startsWith("/assets/") ? base + text : text);
    }

    JsonElement fill(JsonElement template) {
        return fill(template, Map.of());
    }

    // ── The realtime database ───────────────────────────────────────────────────────────────

    /** Sets the value at a path of the tree, making the objects on the way; null removes it. */
    void publish(String path, JsonElement value) {
        String[] keys = path.split("/");
        JsonObject node = tree;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(node.get(keys[i]) instanceof JsonObject)) {
                if (value == null) return;
                node.add(keys[i], new JsonObject());
            }
            node = node.getAsJsonObject(keys[i]);
        }
        if (value == null) node.remove(keys[keys.length - 1]);
        else node.add(keys[keys.length - 1], value);
    }

    /** The value at a path of the tree, JSON null where there is none. */
    JsonElement read(String path) {
        JsonElement node = tree;
        for (String key : path.split("/")) {
            if (key.isEmpty()) continue;
            node = node instanceof JsonObject o ? o.get(key) : null;
            if (node == null) return JsonNull.INSTANCE;
        }
        return node;
    }

    private void database(HttpExchange ex) throws IOException {
        ex.getRequestBody().readAllBytes();
        byte[] bytes = GSON.toJson(read(ex.getRequestURI().getPath().substring("/rdb/".length()))).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, 200, bytes);
    }

    // ── Images ──────────────────────────────────────────────────────────────────────────────

    /**
     * Every /assets/ address answers a small plain image: the file of that name in assets/ beside
     * data.json (the buttons and tabs, with their word), else one solid colour picked by its name.
     */
    private void image(HttpExchange ex) throws IOException {
        ex.getRequestBody().readAllBytes();
        String name = ex.getRequestURI().getPath();
        Path file = dataDir.resolve(name.substring(1));
        if (Files.isRegularFile(file)) {
            ex.getResponseHeaders().set("Content-Type", "image/png");
            send(ex, 200, Files.readAllBytes(file));
            return;
        }
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.55f, 0.8f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) img.setRGB(x, y, color.getRGB());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        send(ex, 200, png.toByteArray());
    }
}
