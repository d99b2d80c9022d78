/*
 * Holds one look's try-on group: category, chosen style and its parameter, items, rank, mix ratio
 * and an enabled flag, mostly read from JSON and kept in Realm. tryon_items and tryOnGroup are
 * ignored by Realm, so they live only on the object in memory. They are filled from JSON or by
 * TryOnGroup.getTryOnGroupOfLook.
 */
package com.elmera.trycore.model

import com.google.gson.annotations.SerializedName

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class TryOnGroupOfLook : RealmObject {
    @SerializedName("pk")
    @PrimaryKey
    open var pk: Int = 0
    @SerializedName("category")
    var category_id: Int = 0
    @SerializedName("tryon_group_of_style")
    private var tryon_group_of_style: Int = 0
    @SerializedName("tryon_group_of_product_item")
    var product_item_id: Int = 0
    @SerializedName("tryon_item_objects")
    @Ignore
    var tryon_items: RealmList<TryOnItem> = RealmList()
    @SerializedName("items")
    var tryon_item_names: String? = ""
    @SerializedName("style")
    var style: MakeupStyle? = null
    /**
     * Stays -1 when neither the JSON nor the source group supplies a parameter for the style.
     */
    @SerializedName("parameter")
    var parameter: Int = -1
    @SerializedName("rank")
    var rank: Int = 0
    var mix_ratio: Float = 0.5f
    var enabled: Boolean = true
    @Ignore
    var tryOnGroup: TryOnGroup? = null
    internal constructor() : super()

    companion object {
        fun urlOfConcept(concept: Int): String {
            return "concept/${concept}/tryon_items/"
        }

        fun urlOfProductItem(productItem: Int): String {
            return "product_item/${productItem}/tryon_items/"
        }
    }

}
