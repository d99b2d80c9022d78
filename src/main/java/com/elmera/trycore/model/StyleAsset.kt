/*
 * A Realm-stored style asset that Gson reads from JSON and keys by pk. Fields missing from the
 * JSON keep the defaults shown.
 */
package com.elmera.trycore.model

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class StyleAsset : RealmObject() {
    @SerializedName("pk")
    @PrimaryKey
    open var pk: Int = 0
    @SerializedName("image")
    var image: String? = ""
    @SerializedName("slug")
    var slug: String? = ""
    @SerializedName("thickness")
    var thickness: Int = 0
    @SerializedName("flag")
    var flag: Int = 0
    /**
     * Defaults to 1.0 rather than 0 when the JSON has no alpha_factor.
     */
    @SerializedName("alpha_factor")
    var alpha_factor: Float = 1.0f
}
