/*
 * Realm model of a smaller concept record holding the brand id, a hidden flag and category ids,
 * keyed by the same pk JSON key as Concept.
 */
package com.elmera.trycore.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class ConceptInfo : RealmObject() {
    @PrimaryKey
    @SerializedName("pk")
    open var pk: Int = 0

    // brand id to which this concept belongs to
    @SerializedName("concept_of_brand")
    var brand_id: Int = 0  // brand id

    /**
     * Stays false unless the JSON sets it.
     */
    @SerializedName("hidden")
    var hidden: Boolean = false

    @SerializedName("concept_of_category")
    var category_ids: RealmList<Int> = RealmList()

    companion object {
        fun url(): String {
            return "concept_info/"
        }
    }
}
