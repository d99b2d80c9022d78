/*
 * Builds an AllMarkets from a JSON object whose "Markets" array holds one object per market;
 * processItem turns each element into a MarketItem, in array order. Fields are copied only when
 * present, so absent keys leave the MarketItem defaults. Language and country come from explicit
 * fields when both exist; otherwise they are split out of a display name. Social networks are
 * flattened into one comma-separated string.
 */
package cz.mitalor.oriflamebackend.api.gson.deserializer;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import cz.mitalor.oriflamebackend.model.MarketItem;
import cz.mitalor.oriflamebackend.model.markets.AllMarkets;

import java.lang.reflect.Type;

public class MarketsDeserializer implements JsonDeserializer<AllMarkets> {
    @Override
    public AllMarkets deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        AllMarkets allMarkets = new AllMarkets();
        JsonObject jsonObject = json.getAsJsonObject();

        // A reply without "Markets" yields an empty AllMarkets rather than an error.
        if (!jsonObject.has("Markets"))
            return allMarkets;

        JsonArray markets = jsonObject.getAsJsonArray("Markets");
        JsonObject item;
        for (int i = 0; i < markets.size(); i++) {
            JsonElement market = markets.get(i);
            // Each element must be a JSON object; Gson throws IllegalStateException otherwise.
            item = market.getAsJsonObject();
            processItem(item, allMarkets);
        }

        return allMarkets;
    }

    private void processItem(JsonObject item, AllMarkets allMarkets) {
        MarketItem itemModel = new MarketItem();

        if (item.has("Locale"))
            itemModel.setLocale(item.getAsJsonPrimitive("Locale").getAsString());

        // Both keys are required; with only one of them present, the code falls through to parsing
        // Name.
        if (item.has("Country") && item.has("Language")) {
            itemModel.setCountry(item.getAsJsonPrimitive("Country").getAsString());
            itemModel.setLanguage(item.getAsJsonPrimitive("Language").getAsString());
        } else if (item.has("Name")) {
            // Name has the form "Language (Country)"
            String name = item.getAsJsonPrimitive("Name").getAsString();
            int countryStart = name.indexOf("(");
            int countryEnd = name.indexOf(")");

            // Example: "English (Ireland)" gives countryStart 8 and countryEnd 16, so language is
            // "English" after trim and country is "Ireland". A name lacking either parenthesis
            // sets neither field.
            if (countryStart >= 0 && countryEnd >= 0) {
                itemModel.setLanguage(name.substring(0, countryStart).trim());
                itemModel.setCountry(name.substring(countryStart + 1, countryEnd));
            }
        }

        if (item.has("Currency"))
            itemModel.setCurrency(item.getAsJsonPrimitive("Currency").getAsString());
        if (item.has("Ecommerce"))
            itemModel.setEcommerce(item.getAsJsonPrimitive("Ecommerce").getAsBoolean());
        if (item.has("SocialNetworks")) {
            JsonArray sites = item.getAsJsonArray("SocialNetworks");
            String asString = "";
            // Example: ["a","b","c"] becomes "a,b,c"; an empty array stores an empty string.
            for (int i = 0; i < sites.size(); i++) {
                asString = append(asString, sites.get(i).getAsString());
            }
            itemModel.setSocialNetworks(asString);
        }
        allMarkets.addMarket(itemModel);
    }

    private static String append(String where, String what) {
        // An empty accumulator returns the next item alone, which keeps a leading comma out of the
        // result.
        if (where == null || where.isEmpty())
            return what;
        return where.concat(",")
                .concat(what);
    }
}
