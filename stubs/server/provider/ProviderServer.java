/*
 * Stand-in for the IPTV provider's servers, which can't be had here (see README "Stand-ins"):
 * one HTTP server on loopback that answers the app's code-based API, the Xtream player API, the
 * IP-to-country lookup, the version, ad, seller-ad and weather info and the files they name, from
 * the data files in stubs/server/data and from each request.
 */
package provider;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ProviderServer {
    /** The port of the app's api_base_url setting. */
    public static final int DEFAULT_PORT = 8357;
    /** The app's CONFIG_TOKEN: key and IV of the fields the provider encrypts. */
    static final String CONFIG_TOKEN = "pRtVbX7wQ2mL9sKe";

    private final HttpServer http;
    private final File dataDir;
    private final Map<String, JsonObject> data = new HashMap<>();
    /** When the server started: codes and accounts given in days are valid from then. */
    final long startSeconds = System.currentTimeMillis() / 1000;
    private final CodeApi codeApi = new CodeApi(this);
    private final XtreamApi xtreamApi = new XtreamApi(this);

    private ProviderServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        for (String name : new String[]{"codes", "ip", "app", "qhd", "iud", "sub", "xtream"}) {
            try (Reader reader = new InputStreamReader(
                    Files.newInputStream(new File(dataDir, name + ".json").toPath()), StandardCharsets.UTF_8)) {
                data.put(name, new JsonParser().parse(reader).getAsJsonObject());
            }
        }
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
    }

    /** Starts on the port (0 takes a free one) with the data in stubs/server/data. */
    public static ProviderServer start(int port) throws IOException {
        ProviderServer server = new ProviderServer(port, new File("stubs/server/data"));
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        ProviderServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Provider stand-in on " + server.getBaseUrl());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://localhost:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** One data file, by name ("codes", "app", "xtream" ...); a test may change it. */
    public JsonObject data(String name) {
        return data.get(name);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                // A form in the body (the seller-ad request) reads as the query does.
                query.putAll(query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            if (path.startsWith("/files/")) {
                File file = new File(new File(dataDir, "files"), path.substring("/files/".length()));
                if (file.isFile() && !file.getName().startsWith(".")) {
                    send(exchange, 200, Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, new byte[0]);
                }
            } else if (path.equals("/player_api.php")) {
                reply(exchange, xtreamApi.answer(query));
            } else {
                reply(exchange, codeApi.answer(path, query, exchange.getRemoteAddress().getAddress().getHostAddress()));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A null answer is a refusal (401); a missing path is 404. */
    private void reply(HttpExchange exchange, Object answer) throws IOException {
        if (answer == CodeApi.NOT_FOUND) {
            send(exchange, 404, new byte[0]);
        } else if (answer == null) {
            send(exchange, 401, new byte[0]);
        } else {
            String json = new Gson().toJson(answer instanceof JsonElement ? answer : new Gson().toJsonTree(answer));
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(exchange, 200, withBase(json).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return query;
    }

    /** The data write addresses of this server as "{base}". */
    String withBase(String text) {
        return text.replace("{base}", getBaseUrl());
    }

    // ---- helpers shared by the two APIs ------------------------------------------------------

    /** Last second of validity: "days" from the start, or the end of the "expires" day. */
    long expiry(JsonObject entry) {
        if (entry.has("days")) {
            return startSeconds + entry.get("days").getAsLong() * 86400;
        }
        try {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            return day.parse(entry.get("expires").getAsString()).getTime() / 1000 + 86399;
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String format(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new java.util.Date(seconds * 1000));
    }

    static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** As the app's AesUtil reads it: AES/CBC/PKCS5 with CONFIG_TOKEN as key and IV, Base64. */
    String encrypt(String text) {
        try {
            byte[] key = CONFIG_TOKEN.getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            return base64Bytes(cipher.doFinal(withBase(text).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64Bytes(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    /**
     * The programmes of a channel from now on: they run one after another from midnight and
     * start again when the list ends. Each has its start and end in seconds.
     */
    static long[][] schedule(JsonArray programmes, int count) {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        long start = midnight.getTimeInMillis() / 1000;
        long now = now();
        long[][] slots = new long[count][];
        int found = 0;
        for (int i = 0; found < count; i = (i + 1) % programmes.size()) {
            long end = start + programmes.get(i).getAsJsonObject().get("minutes").getAsLong() * 60;
            if (end > now) {
                slots[found++] = new long[]{i, start, end};
            }
            start = end;
        }
        return slots;
    }

    /** An EPG listing of the channel's current and next programmes, in the wire's format. */
    static JsonObject listings(JsonArray programmes, String channelId, boolean inBase64) {
        JsonArray list = new JsonArray();
        for (long[] slot : schedule(programmes, 2)) {
            JsonObject programme = programmes.get((int) slot[0]).getAsJsonObject();
            String title = programme.get("title").getAsString();
            String desc = programme.get("desc").getAsString();
            JsonObject epg = new JsonObject();
            epg.addProperty("id", channelId + "-" + slot[1]);
            epg.addProperty("epg_id", channelId);
            epg.addProperty("channel_id", channelId);
            epg.addProperty("lang", "en");
            epg.addProperty("title", inBase64 ? base64(title) : title);
            epg.addProperty("description", inBase64 ? base64(desc) : desc);
            epg.addProperty("start", format(slot[1], "yyyy-MM-dd HH:mm:ss"));
            epg.addProperty("end", format(slot[2], "yyyy-MM-dd HH:mm:ss"));
            epg.addProperty("start_timestamp", String.valueOf(slot[1]));
            epg.addProperty("stop_timestamp", String.valueOf(slot[2]));
            list.add(epg);
        }
        JsonObject listings = new JsonObject();
        listings.add("epg_listings", list);
        return listings;
    }

    /** The items of an array whose field equals the value (all of them when value is null). */
    static JsonArray where(JsonArray items, String field, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement item : items) {
            JsonElement v = item.getAsJsonObject().get(field);
            if (value == null || (v != null && v.getAsString().equals(value))) {
                found.add(item);
            }
        }
        return found;
    }

    /** A copy of each item without the named fields (data kept for the server's own use). */
    static JsonArray without(JsonArray items, String... fields) {
        JsonArray copies = new JsonArray();
        for (JsonElement item : items) {
            JsonObject copy = item.getAsJsonObject().deepCopy();
            for (String field : fields) copy.remove(field);
            copies.add(copy);
        }
        return copies;
    }
}
