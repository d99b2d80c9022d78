/*
 * Gson model for the "Items" object of a mode configuration response, holding only its "Settings"
 * entry.
 */
package cz.mitalor.oriflamebackend.model.mode;

public class Items {

    @com.google.gson.annotations.SerializedName("Settings")
    @com.google.gson.annotations.Expose
    public Settings settings;
}
