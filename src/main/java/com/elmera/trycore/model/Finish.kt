/*
 * Realm model of a finish: names and slug plus float parameters (levels, spread, amount, coverage)
 * that Gson fills from matching JSON keys.
 */
package com.elmera.trycore.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class Finish : RealmObject() {
    /**
     * pk and name are declared open, unlike the other fields.
     */
    @PrimaryKey
    @SerializedName(value = "pk")
    open var pk: Int = 0

    @SerializedName(value = "name")
    open var name: String? = ""

    @SerializedName(value = "display_name")
    var display_name: String? = ""

    @SerializedName(value = "tag_line")
    var tag_line: String? = ""

    @SerializedName(value = "slug")
    var slug: String? = ""

    /**
     * These floats cannot be null; a key missing from the JSON leaves 0.0f.
     */
    @SerializedName(value = "shimmer_level")
    var shimmer_level: Float = 0.0f

    @SerializedName(value = "lum_level")
    var lum_level: Float = 0.0f

    @SerializedName(value = "conceal_level")
    var conceal_level: Float = 0.0f

    @SerializedName(value = "matte_level")
    var matte_level: Float = 0.0f

    /**
     * The Kotlin name gloss_level is filled from the JSON key glossy_level, so code reading this
     * value must use gloss_level.
     */
    @SerializedName(value = "glossy_level")
    var gloss_level: Float = 0.0f

    @SerializedName(value = "glitter_level")
    var glitter_level: Float = 0.0f

    @SerializedName(value = "gloss_spread")
    var gloss_spread: Float = 0.0f

    @SerializedName(value = "glitter_amount")
    var glitter_amount: Float = 0.0f

    @SerializedName(value = "coverage")
    var coverage: Float = 0.0f

    companion object {
        /**
         * Relative path for finishes, in the same form as the other models' url().
         */
        fun url(): String {
            return "finishes/"
        }
    }
}
