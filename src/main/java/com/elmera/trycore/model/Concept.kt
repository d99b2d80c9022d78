/*
 * Realm model of a concept, filled by Gson, that refers to one brand and several categories by
 * plain integer ids rather than Realm links. The companion builds relative endpoint paths and
 * query-parameter maps for concept requests.
 */
package com.elmera.trycore.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class Concept : RealmObject() {
    @PrimaryKey
    @SerializedName(value = "pk")
    var pk: Int = 0

    @SerializedName(value = "db_timestamp")
    var db_timestamp: Int = 0

    @SerializedName(value = "name")
    var name: String? = ""

    @SerializedName(value = "slug")
    var slug: String? = ""

    @SerializedName(value = "tag_line")
    var tag_line: String? = ""

    /**
     * Stored as concept_description even though the JSON key is description.
     */
    @SerializedName(value = "description")
    var concept_description: String? = ""

    /**
     * Filled from the JSON key concept_of_brand; a plain Int, not a link to a Brand object.
     */
    @SerializedName(value = "concept_of_brand")
    var brand_id: Int = 0  // brand id

    // which categories this concept belongs to
    @SerializedName(value = "concept_of_category")
    var categories: RealmList<Int> = RealmList()   // category ids

    @SerializedName(value = "image")
    var image: String? = ""

    @SerializedName(value = "tryon_image")
    var tryon_image: String? = ""

    @SerializedName(value = "rank")
    var rank: Int = 0

    @SerializedName(value = "product_item_count")
    var product_item_count: Int = 0

    @SerializedName("ingredient_effect")
    var ingredient_effect: String? = ""

    @SerializedName("weight")
    var weight: String? = ""

    @SerializedName("howto")
    var howto: String? = ""

    @SerializedName("single_tryon")
    var single_tryon: Boolean = false

    companion object {
        /**
         * Example: id 12 gives {"product_item": "12"}, with the id as a string.
         */
        fun getProductItemParams(id: Int): Map<String, String> {
            return hashMapOf("product_item" to id.toString())
        }

        fun url(): String {
            return "concept/"
        }

        fun url(id: Int): String {
            return "concept/$id/"
        }

        /**
         * Example: brand 3 and category 7 give brand/3/category/7/concepts/.
         */
        fun url(brand_id: Int, category_id: Int): String {
            return "brand/${brand_id}/category/${category_id}/concepts/"
        }

        /**
         * Example: [1, 2, 5] gives ids=1,2,5; an empty list gives an empty value.
         */
        fun getConceptIdsParam(ids: List<Int>): Map<String, String> {
            return hashMapOf("ids" to ids.joinToString(","))
        }

        fun urlRetrieve(): String {
            return "concepts/"
        }

        /**
         * Returns the same path as url().
         */
        fun urlOfProduct(): String {
            return "concept/"
        }

    }
}
