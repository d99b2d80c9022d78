/*
 * Models a shape that Gson fills from JSON and Realm stores under pk, with a name, a slug and two
 * float curve factors. ProductItem refers to it as an optional nested object. The members are
 * plain accessors, and the init block resets name and slug to empty strings, while the curve
 * factors start at 0f.
 */
package com.elmera.trycore.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class Shape : RealmObject() {

    @SerializedName("curve_factor1")
    private var curve_factor1 = 0f

    @SerializedName("curve_factor2")
    private var curve_factor2 = 0f

    @SerializedName("name")
    private var name: String? = ""

    @SerializedName("pk")
    @PrimaryKey
    private var pk = 0

    @SerializedName("slug")
    private var slug: String? = ""

    init {
        this.name = ""
        this.slug = ""
    }

    fun getCurve_factor1(): Float {
        return curve_factor1
    }

    fun getCurve_factor2(): Float {
        return curve_factor2
    }

    open fun getName(): String? {
        return name
    }

    open fun getPk(): Int {
        return pk
    }

    fun getSlug(): String? {
        return slug
    }

    fun setCurve_factor1(curve_factor1: Float) {
        this.curve_factor1 = curve_factor1
    }

    fun setCurve_factor2(curve_factor2: Float) {
        this.curve_factor2 = curve_factor2
    }

    open fun setName(name: String?) {
        this.name = name
    }

    open fun setPk(pk: Int) {
        this.pk = pk
    }

    fun setSlug(slug: String?) {
        this.slug = slug
    }
}
