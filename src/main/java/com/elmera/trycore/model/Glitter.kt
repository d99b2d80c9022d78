/*
 * Realm record for one glitter effect, filled from the JSON keys in its SerializedName annotations
 * and stored under its pk.
 */
package com.elmera.trycore.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class Glitter : RealmObject() {
    /**
     * Realm keeps one row per pk, so a second record with the same pk cannot be stored beside the
     * first.
     */
    @PrimaryKey
    @SerializedName("pk") open var pk: Int = 0
    @SerializedName("name") open var name: String? = ""
    @SerializedName("slug") var slug: String? = ""
    @SerializedName("glitter_color_code") var glitter_color_code: String? = ""
    @SerializedName("glitter_amount") var glitter_amount: Float = 0f
    @SerializedName("glitter_size") var glitter_size: Float = 1.0f
    @SerializedName("glitter_level") var glitter_level: Float = 0f
}
