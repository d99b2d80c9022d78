/*
 * Realm record holding a lens effect's rendering values. The values are read from the JSON keys in
 * its annotations and keyed by pk, and the record may link to one StyleAsset.
 */
package com.elmera.trycore.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class Lense : RealmObject() {
    @PrimaryKey
    @SerializedName("pk") open var pk: Int = 0
    @SerializedName("name") open var name: String? = ""
    @SerializedName("slug") var slug: String? = ""
    @SerializedName("opacity") var opacity: Float = 0f
    @SerializedName("brightness") var brightness: Float = 1.0f
    @SerializedName("refraction_level") var refraction_level: Float = 0f
    @SerializedName("specular_level") var specular_level: Float = 0f
    @SerializedName("reflection_level") var reflection_level: Float = 0f
    @SerializedName("shininess") var shininess: Float = 0f
    /**
     * Stays null when the JSON carries no asset; otherwise Realm stores it as a link to a
     * StyleAsset object.
     */
    @SerializedName("asset") var asset: StyleAsset? = null
}
