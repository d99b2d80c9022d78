/*
 * Wraps the current and minimal Android version values.
 */
package cz.mitalor.oriflamebackend.model.sitecore

import com.google.gson.annotations.SerializedName

class VersionsAndroid {
    @SerializedName("Values")
    var values: VersionsValues? = null
        private set
}
