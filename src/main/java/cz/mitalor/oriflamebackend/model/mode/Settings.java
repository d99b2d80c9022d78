/*
 * Gson model for the settings block, mapping "Values" to a Values object and "LastUpdated" to a
 * raw string that is not parsed into a date.
 */
package cz.mitalor.oriflamebackend.model.mode;

public class Settings {

    @com.google.gson.annotations.SerializedName("Values")
    @com.google.gson.annotations.Expose
    public Values values;

    @com.google.gson.annotations.SerializedName("LastUpdated")
    @com.google.gson.annotations.Expose
    public String lastUpdated;
}
