package cz.mitalor.oriflamebackend.model.appsuite

/**
 * One entry of applications; Values stays null if the key is absent.
 */
class Application {
    // Field name matches the JSON key used by Gson
    var Values: ApplicationData? = null
}
