package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The try-on service (tryon-service.example) that the try-on SDK reads its catalogue from (ShiShiApi). Each table is a
 * JSON array in data/tryon-service.example/&lt;table&gt;.json; timestamp.json is the catalogue's timestamp.
 * <ul>
 * <li>{@code <table>/}: the table, only the rows whose pk is in {@code ids} when given, one page of PAGE_SIZE rows
 * when {@code page} (from 1) is given;</li>
 * <li>{@code concept/<pk>/}, {@code product_item/<pk>/}, {@code look/<pk>/}: one row of concepts, product_items or
 * looks;</li>
 * <li>{@code concept/<pk>/product_items/}: the product items of the concept;</li>
 * <li>{@code media/<file>}: an image in data/tryon-service.example/media.</li>
 * </ul>
 * A field "name@xx" is the field "name" in the language xx: with {@code language=xx} it replaces "name".
 */
public final class TryOnServiceRoutes implements StubServer.Routes {
    private static final String HOST = "tryon-service.example";
    private static final int PAGE_SIZE = 20;

    @Override
    public void register(StubServer server) {
        server.route("/" + HOST + "/", exchange -> {
            List<String> path = Arrays.asList(exchange.getRequestURI().getPath().substring(HOST.length() + 2).split("/"));
            Map<String, String> query = StubServer.query(exchange);
            String language = query.getOrDefault("language", "en");
            if (path.equals(Arrays.asList("timestamp"))) {
                StubServer.json(exchange, 200, StubServer.data(HOST + "/timestamp.json"));
            } else if (path.size() == 1 && table(path.get(0)) != null) {
                JsonArray rows = table(path.get(0));
                if (query.containsKey("ids")) rows = filter(rows, "pk", Arrays.asList(query.get("ids").split(",")));
                if (query.containsKey("page")) rows = page(rows, Integer.parseInt(query.get("page")));
                StubServer.json(exchange, 200, translate(rows, language).toString());
            } else if (path.size() == 2 && table(path.get(0) + "s") != null) {
                JsonArray rows = filter(table(path.get(0) + "s"), "pk", Arrays.asList(path.get(1)));
                if (rows.size() == 0) StubServer.json(exchange, 404, "{\"detail\":\"Not found.\"}");
                else StubServer.json(exchange, 200, translate(rows, language).get(0).toString());
            } else if (path.size() == 3 && path.get(0).equals("concept") && path.get(2).equals("product_items")) {
                JsonArray rows = filter(table("product_items"), "product_item_of_concept", Arrays.asList(path.get(1)));
                StubServer.json(exchange, 200, translate(rows, language).toString());
            } else if (path.size() == 2 && path.get(0).equals("media") && media(path.get(1)) != null) {
                StubServer.send(exchange, 200, "image/png", media(path.get(1)));
            } else {
                StubServer.json(exchange, 404, "{\"detail\":\"Not found.\"}");
            }
        });
    }

    private static byte[] media(String name) throws IOException {
        return StubServer.file(HOST + "/media/" + name);
    }

    private static JsonArray table(String name) throws IOException {
        String json = StubServer.data(HOST + "/" + name + ".json");
        return json == null ? null : JsonParser.parseString(json).getAsJsonArray();
    }

    private static JsonArray filter(JsonArray rows, String field, List<String> values) {
        JsonArray found = new JsonArray();
        for (JsonElement row : rows) {
            if (values.contains(row.getAsJsonObject().get(field).getAsString())) found.add(row);
        }
        return found;
    }

    private static JsonArray page(JsonArray rows, int page) {
        JsonArray found = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(page * PAGE_SIZE, rows.size()); i++) found.add(rows.get(i));
        return found;
    }

    private static JsonArray translate(JsonArray rows, String language) {
        JsonArray translated = new JsonArray();
        for (JsonElement row : rows) {
            JsonObject object = new JsonObject();
            for (Map.Entry<String, JsonElement> field : row.getAsJsonObject().entrySet()) {
                String[] key = field.getKey().split("@");
                if (key.length == 1 && !object.has(key[0])) object.add(key[0], field.getValue());
                if (key.length == 2 && key[1].equals(language)) object.add(key[0], field.getValue());
            }
            translated.add(object);
        }
        return translated;
    }
}
