/*
 * Top of the version response; Items leads down to the Android versions.
 */
package cz.mitalor.oriflamebackend.model.sitecore

import com.google.gson.annotations.SerializedName

class VersionsModel {
    @SerializedName("Items")
    var items: VersionsItem? = null
        private set
}
