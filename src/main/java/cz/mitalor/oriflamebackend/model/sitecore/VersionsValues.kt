/*
 * Holds the current and minimal version strings; private setters leave assignment to Gson.
 */
package cz.mitalor.oriflamebackend.model.sitecore

import com.google.gson.annotations.SerializedName

class VersionsValues {

    @SerializedName("current")
    var current: String? = null
        private set

    @SerializedName("minimal")
    var minimal: String? = null
        private set
}
