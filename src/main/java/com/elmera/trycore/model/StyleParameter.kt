/*
 * Links an integer parameter to a MakeupStyle. TryOnGroup.gsonPostProcess skips entries whose
 * style is null.
 */
package com.elmera.trycore.model

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.RealmClass

@RealmClass
open class StyleParameter : RealmObject() {
    @SerializedName("parameter")
    var parameter: Int = 0
    @SerializedName("style_object")
    var style: MakeupStyle? = null
}
