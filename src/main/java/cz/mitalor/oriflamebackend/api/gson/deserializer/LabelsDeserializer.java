/*
 * Turns a labels JSON reply into an AllLabels. Each object under "Items" adds its primitive
 * "Values" entries as LabelItem key/value pairs, and the newest "LastUpdated" among those items
 * becomes the result's lastUpdated. deserialize walks the items and hands each one to processItem,
 * and the two share the lastUpdated field. That shared field is why deserialize is synchronized
 * and resets the field first.
 */
package cz.mitalor.oriflamebackend.api.gson.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import cz.mitalor.oriflamebackend.api.gson.DateParser;
import cz.mitalor.oriflamebackend.model.labels.AllLabels;
import cz.mitalor.oriflamebackend.model.labels.LabelItem;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.Map;

public class LabelsDeserializer implements JsonDeserializer<AllLabels> {

    /**
     * Newest LastUpdated across the items of the current deserialize call.
     */
    private Date lastUpdated;

    @Override
    public synchronized AllLabels deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        AllLabels allLabels = new AllLabels();
        // Cleared on each call so that a date left from an earlier parse with the same instance
        // cannot win the comparison.
        lastUpdated = null;
        JsonObject jsonObject = json.getAsJsonObject();
        // Without "Items", the result is empty and its lastUpdated is never set.
        if (!jsonObject.has("Items")) return allLabels;
        JsonObject items = jsonObject.getAsJsonObject("Items");
        //iterovat  přes itemy v jsonu a data přepsat
        for (Map.Entry<String, JsonElement> entry : items.entrySet()) {
            JsonElement item = entry.getValue();
            // Entries under Items that are not JSON objects are skipped.
            if (item.isJsonObject())
                processItem(item.getAsJsonObject(), allLabels);
        }

        allLabels.setLastUpdated(lastUpdated);
        return allLabels;
    }

    private void processItem(JsonObject item, AllLabels allLabels) {
        JsonObject values = item.getAsJsonObject("Values");
        String lastUpdatedString = item.getAsJsonPrimitive("LastUpdated").getAsString();
        // The millisecond format is tried first; the second-precision format is the fallback.
        Date lastUpdatedDate = DateParser.parseTimeWithMilliseconds(lastUpdatedString);
        if (lastUpdatedDate == null)
            lastUpdatedDate = DateParser.parseTimeWithoutMilliseconds(lastUpdatedString);
        if (lastUpdated == null || lastUpdatedDate.after(lastUpdated))
            lastUpdated = lastUpdatedDate;
        // Only primitive values become labels; nested objects, arrays and JSON null are skipped.
        for (Map.Entry<String, JsonElement> entry : values.entrySet()) {
            if (entry.getValue().isJsonPrimitive())
                allLabels.addLabel(new LabelItem(entry.getKey(), entry.getValue().getAsString()));
        }
    }
}
