/*
 * Gson root model of a mode configuration response, mapping the top-level "Items" key to an Items
 * object.
 */
package cz.mitalor.oriflamebackend.model.mode;

public class ModeConfigModelResponse {

    @com.google.gson.annotations.SerializedName("Items")
    @com.google.gson.annotations.Expose
    public Items items;
}
