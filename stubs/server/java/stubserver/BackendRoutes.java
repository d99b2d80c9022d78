/*
 * Routes requests by path prefix to four handlers, and shop splits its path into the market and
 * the rest before matching that rest against fixed paths and three patterns. Most handlers read a
 * JSON file through data on every request and answer through answer, which sends an empty 404 for
 * a missing or JSON-null element. A token, session or cookie is checked by stripping its prefix in
 * issued and looking the remaining login up in users.json.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the servers of the backend library (cz.mitalor.oriflamebackend), reached through its CUSTOM constants
 * pointed at this server: "<server>/shop.example/<market>/" (site, Sitecore and e-shop calls),
 * "<server>/eshop.shop.example/<market>/" (e-shop single sign-on), "<server>/identity.shop.example/" (the identity
 * server) and "<server>/env-live.example/" (the notification centre). Content answers come from
 * stubs/server/data/shop.example, picked by market, locale, app and ids of the request. Tokens, logins, accounts and
 * passwords are a plain sign-in stand-in over users.json: "user-<login>", "refresh-<login>", "login-<login>",
 * "session-<login>" and "eshop-<login>" are the tokens and sessions it hands out and accepts again.
 */
public final class BackendRoutes implements StubServer.Routes {

    private static final Pattern SITECORE = Pattern.compile("api/online/([^/]+)/(\\w+)");
    private static final Pattern PAYMENT = Pattern.compile("api/v1/payments/customer/([^/]+)/order/([^/]+)/paymentData");
    private static final Pattern RECO = Pattern.compile("api/v1/cms/catalogue/([^/]+)/page/([^/]+)/extraContent");
    private static final String FORGOT = "eshop/api/consultant/forgotpassword/";

    @Override
    public void register(StubServer server) {
        server.route("/shop.example/", BackendRoutes::shop);
        server.route("/eshop.shop.example/", BackendRoutes::eshopSso);
        server.route("/identity.shop.example/", BackendRoutes::identity);
        server.route("/env-live.example/", BackendRoutes::notificationCentre);
    }

    private static void shop(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/", 4);
        String market = parts[2];
        String rest = parts.length > 3 ? parts[3] : "";
        Map<String, String> query = StubServer.query(exchange);
        Matcher sitecore = SITECORE.matcher(rest);
        Matcher payment = PAYMENT.matcher(rest);
        Matcher reco = RECO.matcher(rest);
        if (rest.equals("api/online/appsuite/settings")) {
            answer(exchange, data("appsuite.json").get(market));
        } else if (sitecore.matches()) {
            answer(exchange, sitecore(sitecore.group(1), sitecore.group(2).toLowerCase(), market, query));
        } else if (rest.equals("api/v1/system/identityServerEndpoints")) {
            JsonObject urls = object(data("identity.json").get(market));
            if (urls != null) {
                String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
                for (String key : new String[]{"IdentityUrl", "ApiUrl"}) urls.addProperty(key, base + urls.get(key).getAsString());
            }
            answer(exchange, urls);
        } else if (rest.equals("api/v1/system/loginInfo/loginStatus")) {
            answer(exchange, authorized(exchange) ? data("loginstatus.json").get(market) : null);
        } else if (rest.equals("api/v1/accounts/account")) {
            JsonObject user = user(query.get("loginString"));
            answer(exchange, user != null && authorized(exchange) ? user.get("account") : null);
        } else if (rest.equals("api/v1/accounts/account/SendTemporaryPassword")) {
            answer(exchange, user(query.get("loginString")) != null ? JsonParser.parseString("{\"Succeeded\":true}") : null);
        } else if (rest.equals("api/v1/accounts/account/resetPassword")) {
            JsonObject user = user(query.get("loginString"));
            JsonObject body = JsonParser.parseString(StubServer.body(exchange)).getAsJsonObject();
            boolean reset = user != null && user.has("temporaryPassword")
                    && user.get("temporaryPassword").equals(body.get("TemporaryPassword")) && body.has("NewPassword");
            StubServer.send(exchange, reset ? 204 : 400, "text/plain", "");
        } else if (rest.startsWith(FORGOT)) {
            answer(exchange, user(rest.substring(FORGOT.length())) != null ? new JsonObject() : null);
        } else if (payment.matches()) {
            JsonObject user = user(bearer(exchange, "user-"));
            JsonObject orders = user != null && payment.group(1).equals(string(user.get("customer"))) ? object(user.get("orders")) : null;
            answer(exchange, orders != null ? orders.get(payment.group(2)) : null);
        } else if (reco.matches()) {
            JsonObject pages = authorized(exchange) ? object(data("reco.json").get(reco.group(1))) : null;
            answer(exchange, pages != null ? pages.get(reco.group(2)) : null);
        } else if (rest.equals("system/admin/BrowserApp/Login")) {
            orisalesLogin(exchange);
        } else if (rest.equals("system/ajax/Basket/GetActualBasketQuantity")) {
            JsonObject user = user(cookie(exchange, "ESHOP", "eshop-"));
            answer(exchange, user != null ? JsonParser.parseString("{\"ItemsCount\":" + user.get("basket") + "}") : null);
        } else {
            answer(exchange, null);
        }
    }

    /** The Sitecore calls: ".../api/online/<app>/<what>?path=...&locale=...". */
    private static JsonElement sitecore(String app, String what, String market, Map<String, String> query) throws IOException {
        String path = query.getOrDefault("path", "");
        String locale = query.get("locale");
        JsonObject markets = data("markets.json");
        if (what.equals("enabledmarkets")) return markets;
        if (what.equals("marketdata") && path.equals("Labels")) return data("labels.json").get(locale);
        if (what.equals("marketdata") && path.equals("settings")) {
            JsonObject apps = object(data("settings.json").get(app));
            return apps != null && apps.has(market) ? wrap("Settings", apps.get(market)) : null;
        }
        if (what.equals("marketdata") && path.equals("versions/android")) {
            JsonElement versions = data("versions.json").get(app);
            return versions != null ? wrap("Versions/Android", versions) : null;
        }
        if (what.equals("timestamps")) {
            JsonObject lastUpdated = new JsonObject();
            if (path.equals("EnabledMarkets")) lastUpdated.add(path, markets.get("LastUpdated"));
            JsonObject labels = path.equals("Labels") ? object(data("labels.json").get(locale)) : null;
            if (labels != null) {
                for (Map.Entry<String, JsonElement> item : labels.getAsJsonObject("Items").entrySet()) {
                    lastUpdated.add(item.getKey(), item.getValue().getAsJsonObject().get("LastUpdated"));
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("LastUpdated", lastUpdated);
            return lastUpdated.size() > 0 ? answer : null;
        }
        return null;
    }

    /** The Orisales login form: a session and its cookie for a known user, a failed login otherwise. */
    private static void orisalesLogin(HttpExchange exchange) throws IOException {
        Map<String, String> form = StubServer.form(StubServer.body(exchange));
        String login = form.get("username");
        boolean ok = passwordMatches(login, form.get("password"));
        JsonObject answer = new JsonObject();
        answer.addProperty("LoginSuccess", ok);
        answer.addProperty("LoginFailed", !ok);
        answer.addProperty("LoginFailedByBadCredentials", !ok);
        if (ok) {
            answer.addProperty("JSESSIONID", "session-" + login);
            exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=session-" + login + "; Path=/");
        }
        StubServer.json(exchange, 200, answer.toString());
    }

    /** The e-shop single sign-on: a known session gets the e-shop cookies. */
    private static void eshopSso(HttpExchange exchange) throws IOException {
        String session = StubServer.query(exchange).getOrDefault("JSESSIONID", "");
        String login = session.startsWith("session-") ? session.substring("session-".length()) : null;
        if (user(login) == null) {
            StubServer.send(exchange, 401, "text/plain", "");
            return;
        }
        exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
        exchange.getResponseHeaders().add("Set-Cookie", "ESHOP=eshop-" + login + "; Path=/");
        StubServer.send(exchange, 200, "text/html", "<html></html>");
    }

    /** The identity server: the token endpoint (four grants) and the login token of the identity API. */
    private static void identity(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/login/token")) {
            JsonObject fields = JsonParser.parseString(StubServer.body(exchange)).getAsJsonObject();
            String login = string(fields.get("username"));
            if (!authorized(exchange) || !passwordMatches(login, string(fields.get("password")))) {
                StubServer.json(exchange, 400, "{}");
                return;
            }
            JsonObject user = user(login);
            JsonObject answer = new JsonObject();
            answer.addProperty("LoginToken", "login-" + login);
            answer.addProperty("UserEnabled", !user.has("enabled") || user.get("enabled").getAsBoolean());
            StubServer.json(exchange, 200, answer.toString());
            return;
        }
        if (!path.endsWith("/connect/token")) {
            StubServer.send(exchange, 404, "text/plain", "");
            return;
        }
        Map<String, String> form = StubServer.form(StubServer.body(exchange));
        String grant = form.getOrDefault("grant_type", "");
        String login = null;
        if (grant.equals("client_credentials")) {
            if (!form.getOrDefault("client_id", "").isEmpty() && !form.getOrDefault("client_secret", "").isEmpty()) {
                StubServer.json(exchange, 200, token("client-" + form.get("client_id"), null));
                return;
            }
        } else if (grant.equals("password")) {
            String[] user = form.getOrDefault("username", "").split("\\\\", 2);
            JsonObject known = user.length == 2 ? user(user[1]) : null;
            if (known != null && user[0].equalsIgnoreCase(string(known.get("market")))
                    && passwordMatches(user[1], form.get("password"))) login = user[1];
        } else if (grant.equals("refresh_token")) {
            login = issued(form.get("refresh_token"), "refresh-");
        } else if (grant.equals("authorization_code")) {
            login = issued(form.get("code"), "login-");
        }
        if (login == null) StubServer.json(exchange, 400, "{\"error\":\"invalid_grant\"}");
        else StubServer.json(exchange, 200, token("user-" + login, "refresh-" + login));
    }

    /** Push registration: a registration id for the device token, for callers with an API key. */
    private static void notificationCentre(HttpExchange exchange) throws IOException {
        JsonObject model = JsonParser.parseString(StubServer.body(exchange)).getAsJsonObject();
        String device = string(model.get("DeviceToken"));
        if (exchange.getRequestHeaders().getFirst("X-NotificationCentre-ApiKey") == null || device == null) {
            StubServer.send(exchange, 400, "text/plain", "");
            return;
        }
        StubServer.json(exchange, 200, new JsonPrimitive("registration-" + device).toString());
    }

    private static String token(String accessToken, String refreshToken) {
        JsonObject token = new JsonObject();
        token.addProperty("access_token", accessToken);
        if (refreshToken != null) token.addProperty("refresh_token", refreshToken);
        token.addProperty("expires_in", "3600");
        token.addProperty("token_type", "Bearer");
        return token.toString();
    }

    private static void answer(HttpExchange exchange, JsonElement answer) throws IOException {
        if (answer == null || answer.isJsonNull()) StubServer.send(exchange, 404, "text/plain", "");
        else StubServer.json(exchange, 200, answer.toString());
    }

    private static JsonObject wrap(String key, JsonElement values) {
        JsonObject inner = new JsonObject();
        inner.add("Values", values);
        JsonObject items = new JsonObject();
        items.add(key, inner);
        JsonObject answer = new JsonObject();
        answer.add("Items", items);
        return answer;
    }

    private static JsonObject data(String file) throws IOException {
        return JsonParser.parseString(StubServer.data("shop.example/" + file)).getAsJsonObject();
    }

    private static JsonObject user(String login) throws IOException {
        return login == null ? null : object(data("users.json").get(login));
    }

    private static boolean passwordMatches(String login, String password) throws IOException {
        JsonObject user = user(login);
        return user != null && string(user.get("password")).equals(password);
    }

    /** The login behind a token this stand-in handed out, or null. */
    private static String issued(String token, String prefix) throws IOException {
        String login = token != null && token.startsWith(prefix) ? token.substring(prefix.length()) : null;
        return user(login) != null ? login : null;
    }

    private static boolean authorized(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") && header.length() > "Bearer ".length();
    }

    private static String bearer(HttpExchange exchange, String prefix) throws IOException {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? issued(header.substring("Bearer ".length()), prefix) : null;
    }

    private static String cookie(HttpExchange exchange, String name, String prefix) throws IOException {
        String header = exchange.getRequestHeaders().getFirst("Cookie");
        if (header == null) return null;
        for (String cookie : header.split(";")) {
            String[] pair = cookie.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals(name)) return issued(pair[1], prefix);
        }
        return null;
    }

    private static JsonObject object(JsonElement element) {
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    private static String string(JsonElement element) {
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }
}
