/*
 * Holds one lazily built Gson that all callers share. It is set up so that labels, markets,
 * timestamps and app-suite data go through custom deserializers instead of Gson's field
 * reflection. getInstance builds it on the first call and returns the cached object afterwards.
 */
package cz.mitalor.oriflamebackend.api.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import cz.mitalor.oriflamebackend.api.gson.deserializer.AppSuiteDataDeserializer;
import cz.mitalor.oriflamebackend.api.gson.deserializer.LabelsDeserializer;
import cz.mitalor.oriflamebackend.api.gson.deserializer.MarketsDeserializer;
import cz.mitalor.oriflamebackend.api.gson.deserializer.TimestampDeserializer;
import cz.mitalor.oriflamebackend.model.Timestamp;
import cz.mitalor.oriflamebackend.model.appsuite.AppSuiteModel;
import cz.mitalor.oriflamebackend.model.labels.AllLabels;
import cz.mitalor.oriflamebackend.model.markets.AllMarkets;

public class GsonHelper {

    private static Gson mGson;

    public static Gson getInstance() {
        // The null check is the only guard: init runs on first use, and later calls get the cached
        // object.
        if (mGson == null) {
            init();
        }
        return mGson;
    }

    private static void init() {
        mGson = new GsonBuilder()
                .registerTypeAdapter(AllLabels.class, new LabelsDeserializer())
                .registerTypeAdapter(AllMarkets.class, new MarketsDeserializer())
                .registerTypeAdapter(Timestamp.class, new TimestampDeserializer())
                .registerTypeAdapter(AppSuiteModel.class, new AppSuiteDataDeserializer())
                .create();
    }
}
