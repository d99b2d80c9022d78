package cz.mitalor.oriflamebackend.model.appsuite

/**
 * Root of the app suite response; every level below may be null.
 */
class AppSuiteModel {
    // Field name matches the JSON key used by Gson
    var Items: AppSuiteItems? = null
}
