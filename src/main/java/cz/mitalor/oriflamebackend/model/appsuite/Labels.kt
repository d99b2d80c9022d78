package cz.mitalor.oriflamebackend.model.appsuite

/**
 * Holds the label strings; Values is null when the key is missing.
 */
class Labels {
    // Field name matches the JSON key used by Gson
    var Values: LabelsData? = null
}
