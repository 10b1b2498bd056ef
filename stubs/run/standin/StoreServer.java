// Stand-in for the app's card, branch-order and promotion servers, answering from store.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StoreServer {
    private static HttpServer server;
    private static JsonObject data;
    private static final Set<String> pictures = new HashSet<>();

    /** Binds 127.0.0.1 once and makes it the JVM's HTTP proxy; returns its port. */
    public static synchronized int start() {
        if (server == null) {
            try {
                data = JsonParser.parseReader(new InputStreamReader(StoreServer.class.getResourceAsStream("/store.json"), UTF_8)).getAsJsonObject();
                for (JsonElement item : data.getAsJsonArray("catalog")) {
                    pictures.add("/" + item.getAsJsonObject().get("image").getAsString());
                }
                String photos = URI.create(data.get("photo_url").getAsString()).getPath();
                for (Map.Entry<String, JsonElement> branch : data.getAsJsonObject("products").entrySet()) {
                    for (JsonElement item : branch.getValue().getAsJsonArray()) {
                        pictures.add(photos + item.getAsJsonObject().get("code").getAsString() + ".jpg");
                    }
                }
                for (Map.Entry<String, JsonElement> feed : data.getAsJsonObject("promotions").entrySet()) {
                    for (JsonElement item : feed.getValue().getAsJsonArray()) {
                        pictures.add(URI.create(item.getAsJsonObject().get("url").getAsString()).getPath());
                    }
                }
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                server.createContext("/", StoreServer::handle);
                server.setExecutor(Executors.newFixedThreadPool(8));
                server.start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        }
        return server.getAddress().getPort();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
        form.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), UTF_8)));
        String path = exchange.getRequestURI().getPath();
        Object reply = reply(path, form);
        byte[] body;
        if (reply instanceof JsonElement) {
            body = reply.toString().getBytes(UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else if (reply != null) {
            body = reply.toString().getBytes(UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain");
        } else if (pictures.contains(path)) {
            body = png(path);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static Object reply(String path, Map<String, String> form) {
        String no = form.getOrDefault("txtPoint", form.get("txtCard"));
        JsonObject card = data.getAsJsonObject("cards").getAsJsonObject(no);
        JsonObject reply = new JsonObject();
        switch (path) {
            case "/uploads/android/detail.php":
                if (card == null) {
                    return "gagal";
                }
                reply = pick(card, "name", "customer_point", "status", "deleted", "date_expired", "last_transaction", "last_redeem");
                reply.addProperty("card_id", no);
                return array(reply);
            case "/uploads/android/cards.php":
                if (card == null) {
                    return "gagal";
                }
                JsonObject vip = pick(card, "customer_id", "name", "mobile", "member_card_id");
                vip.addProperty("card_id", no);
                reply.add("VIP_CHANDRA", array(vip));
                return reply;
            case "/uploads/android/catalog.php":
                return data.get("catalog");
            case "/uploads/android/stock.php":
                return orEmpty(data.getAsJsonObject("stock").get(form.get("txtID")));
            case "/uploads/android/history.php":
                return card == null ? new JsonArray() : orEmpty(card.get("history"));
            case "/uploads/android/redeem.php":
                return card == null ? new JsonArray() : orEmpty(card.get("redeem"));
            case "/uploads/android/cek.php":
                if (card == null) {
                    return new JsonArray();
                }
                reply.add("identification_no", card.get("ktp"));
                return array(reply);
            case "/erp/api/dashboard":
                JsonObject setting = new JsonObject();
                setting.add("site", data.get("order_site"));
                reply.add("site", data.get("sites"));
                reply.add("setting", array(setting));
                return reply;
            case "/erp/api/product":
                JsonObject photos = pick(data, "photo_url");
                photos.addProperty("site", form.get("sid"));
                reply.add("product_variant", orEmpty(data.getAsJsonObject("products").get(form.get("sid"))));
                reply.add("setting", array(photos));
                return reply;
            default:
                return data.getAsJsonObject("promotions").get(path);
        }
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject picked = new JsonObject();
        for (String key : keys) {
            if (from.has(key)) {
                picked.add(key, from.get(key));
            }
        }
        return picked;
    }

    private static JsonArray array(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    private static JsonElement orEmpty(JsonElement element) {
        return element == null ? new JsonArray() : element;
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> map = new HashMap<>();
        if (form != null) {
            for (String pair : form.split("&")) {
                String[] keyValue = pair.split("=", 2);
                map.put(URLDecoder.decode(keyValue[0], UTF_8), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], UTF_8) : "");
            }
        }
        return map;
    }

    /** An 8x8 PNG in one colour taken from the name. */
    private static byte[] png(String name) throws IOException {
        int rgb = name.hashCode();
        byte[] rows = new byte[8 * 25];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = i % 25 == 0 ? 0 : (byte) (rgb >> (16 - (i % 25 - 1) % 3 * 8));
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(zipped)) {
            out.write(rows);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 137, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", new byte[]{0, 0, 0, 8, 0, 0, 0, 8, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(UTF_8));
        crc.update(data);
        out.writeInt(data.length);
        out.writeBytes(type);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
