/*
 * Reduces the "LastUpdated" map of date strings in a JSON object to the single latest date and
 * stores it in Timestamp as epoch milliseconds. Each string is parsed with the millisecond format,
 * then with the second-precision one. Strings that neither format accepts are ignored.
 */
package cz.mitalor.oriflamebackend.api.gson.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import cz.mitalor.oriflamebackend.api.gson.DateParser;
import cz.mitalor.oriflamebackend.model.Timestamp;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.Map;

public class TimestampDeserializer implements JsonDeserializer<Timestamp> {
    @Override
    public Timestamp deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Timestamp allLabels = new Timestamp();
        // Input that is not an object, or an object without LastUpdated, returns a Timestamp with
        // no value set.
        if (!json.isJsonObject()) return allLabels;

        JsonObject jsonObject = json.getAsJsonObject();
        if (!jsonObject.has("LastUpdated")) return allLabels;
        JsonObject items = jsonObject.getAsJsonObject("LastUpdated");
        //iterovat  přes itemy v jsonu a data přepsat
        Date latestDate = null;
        for (Map.Entry<String, JsonElement> entry : items.entrySet()) {
            JsonElement item = entry.getValue();
            String dateString = item.getAsString();
            Date date = DateParser.parseTimeWithMilliseconds(dateString);
            if (date == null)
                date = DateParser.parseTimeWithoutMilliseconds(dateString);

            // Example: entries that parse to times T1 and a later T2 leave latestDate at T2,
            // whatever their key order.
            if (date != null && (latestDate == null || date.after(latestDate))) {
                latestDate = date;
            }
        }
        // If no string parsed, setTimestamp is not called at all.
        if (latestDate != null)
            allLabels.setTimestamp(latestDate.getTime());

        return allLabels;
    }
}
