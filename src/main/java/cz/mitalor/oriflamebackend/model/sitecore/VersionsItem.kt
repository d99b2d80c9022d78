/*
 * Reads the Android version entry stored under the "Versions/Android" JSON key.
 */
package cz.mitalor.oriflamebackend.model.sitecore

import com.google.gson.annotations.SerializedName

class VersionsItem {
    @SerializedName("Versions/Android")
    var versionsAndroid: VersionsAndroid? = null
        private set
}
