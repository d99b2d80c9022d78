/*
 * Gson model for the settings values. All three keys, including "TermsEnabled", are read as plain
 * strings, so any conversion to booleans or other types must happen where they are used.
 */
package cz.mitalor.oriflamebackend.model.mode;

public class Values {

    @com.google.gson.annotations.SerializedName("default_mode")
    @com.google.gson.annotations.Expose
    public String defaultMode;

    @com.google.gson.annotations.SerializedName("mode_selector")
    @com.google.gson.annotations.Expose
    public String modeSelector;

    @com.google.gson.annotations.SerializedName("TermsEnabled")
    @com.google.gson.annotations.Expose
    public String termsEnabled;
}
