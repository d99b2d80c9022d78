/*
 * Realm-stored brand record that Gson fills from JSON keys with the same names; pk is the Realm
 * primary key.
 */
package com.elmera.trycore.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class Brand : RealmObject() {
    @SerializedName(value = "pk")
    @PrimaryKey
    var pk: Int = 0

    @SerializedName(value = "image")
    var image: String? = ""

    @SerializedName(value = "name")
    var name: String? = ""

    @SerializedName(value = "slug")
    var slug: String? = ""

    @SerializedName(value = "rank")
    var rank: Int = 0

    companion object {
        /**
         * Relative path with a trailing slash and no leading slash.
         */
        fun url(): String {
            return "brands/"
        }
    }
}
