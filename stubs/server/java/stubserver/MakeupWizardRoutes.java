package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's own servers: the market API (api4.service.example), the site-core API
 * (api.service.example), the identity token service (identity.service.example, a plain sign-in stand-in that hands
 * out a fresh token for the client-credentials grant), the GraphQL product API (graphql.service.example) and the
 * shop's product pages (shop.example/products/product?code=, a small page of the catalogue's product).
 * Site-core and GraphQL answer only requests that carry a token the identity stand-in handed out, else 401.
 */
public final class MakeupWizardRoutes implements StubServer.Routes {
    private static final String MARKET = "/api4.service.example/api/online/makeupwizard/";
    private static final String SITE_CORE = "/api.service.example/live/applications/makeupwizard/";

    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    @Override
    public void register(StubServer server) {
        server.route(MARKET, exchange -> file(exchange, "api4.service.example/", MARKET));
        server.route(SITE_CORE, exchange -> {
            if (authorized(exchange)) file(exchange, "api.service.example/", SITE_CORE);
        });
        server.route("/identity.service.example/identity/connect/token", this::token);
        server.route("/graphql.service.example/graphql", this::graphql);
        server.route("/shop.example/products/product", MakeupWizardRoutes::productPage);
    }

    private static void file(HttpExchange exchange, String folder, String prefix) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(prefix.length());
        String json = StubServer.data(folder + name + ".json");
        if (json == null) StubServer.json(exchange, 404, "{}");
        else StubServer.json(exchange, 200, json);
    }

    private boolean authorized(HttpExchange exchange) throws IOException {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header != null && header.startsWith("Bearer ") && tokens.contains(header.substring(7))) return true;
        StubServer.json(exchange, 401, "{}");
        return false;
    }

    private void token(HttpExchange exchange) throws IOException {
        if (!"client_credentials".equals(StubServer.form(StubServer.body(exchange)).get("grant_type"))) {
            StubServer.json(exchange, 400, "{\"error\":\"unsupported_grant_type\"}");
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        StubServer.json(exchange, 200, "{\"access_token\":\"" + token + "\",\"token_type\":\"Bearer\",\"expires_in\":3600}");
    }

    /** The products query: the catalogue's products whose productCode is among $productCodes, in the order asked. */
    private void graphql(HttpExchange exchange) throws IOException {
        if (!authorized(exchange)) return;
        JsonObject request = JsonParser.parseString(StubServer.body(exchange)).getAsJsonObject();
        JsonObject variables = request.has("variables") && request.get("variables").isJsonObject()
                ? request.getAsJsonObject("variables") : new JsonObject();
        JsonArray catalogue = JsonParser.parseString(StubServer.data("graphql.service.example/products.json")).getAsJsonArray();
        JsonArray products = new JsonArray();
        if (variables.has("productCodes") && variables.get("productCodes").isJsonArray()) {
            for (JsonElement code : variables.getAsJsonArray("productCodes")) {
                for (JsonElement product : catalogue) {
                    if (product.getAsJsonObject().get("productCode").equals(code)) products.add(product);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("products", products);
        JsonObject response = new JsonObject();
        response.add("data", data);
        StubServer.json(exchange, 200, new Gson().toJson(response));
    }

    /** The product page the app's web view opens: the name and colour of the catalogue's product with the code asked. */
    private static void productPage(HttpExchange exchange) throws IOException {
        String code = StubServer.query(exchange).get("code");
        for (JsonElement element : JsonParser.parseString(StubServer.data("graphql.service.example/products.json")).getAsJsonArray()) {
            JsonObject product = element.getAsJsonObject();
            if (product.get("productCode").getAsString().equals(code)) {
                String name = product.getAsJsonObject("concept").get("productName").getAsString();
                StubServer.send(exchange, 200, "text/html; charset=utf-8",
                        "<html><body><h1>" + name + "</h1><p>" + product.get("color").getAsString() + " - " + code + "</p></body></html>");
                return;
            }
        }
        StubServer.send(exchange, 404, "text/html; charset=utf-8", "<html><body>Not found</body></html>");
    }
}
