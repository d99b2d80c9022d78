package cz.mitalor.oriflamebackend.model.appsuite

/**
 * One application of the app suite; the field names are the JSON keys.
 */
class ApplicationData {
    var androidID: String? = null
    var image: String? = null
    var title: String? = null
}
