/*
 * Realm record for a saved look: metadata, counters and flags read from the JSON keys in its
 * annotations, plus an ordered list of TryOnGroupOfLook entries. enabledTryOnGroups filters that
 * list through ShiShiSdk each time it is called, and the companion builds share links, relative
 * paths and a page query map.
 */
package com.elmera.trycore.model

import com.google.gson.annotations.SerializedName
import com.elmera.trycore.ShiShiSdk
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class Look : RealmObject() {
    @PrimaryKey
    @SerializedName("pk") var pk: Int = 0
    @SerializedName("name") var name: String? = ""
    @SerializedName("slug") var slug: String? = ""
    @SerializedName("tag_line") var tag_line: String? = ""
    @SerializedName("tryon_groups") var tryon_groups: RealmList<TryOnGroupOfLook> = RealmList()
    @SerializedName("intro") var intro: String? = ""
    @SerializedName("image") var image: String? = ""
    @SerializedName("rank") var rank: Int = 0
    @SerializedName("favorited") var favorited: Boolean = false
    @SerializedName("published") var published: Boolean = false
    @SerializedName("favorites") var favorites: Int = 0
    @SerializedName("created_by") var created_by: Int = 0
    @SerializedName("deleted") var deleted: Boolean = false
    @SerializedName("quick_share") var quick_share: Boolean = false
    @SerializedName("db_timestamp") var db_timestamp: Int = 0

    /**
     * Builds a new list, in the stored order, of groups whose category_id
     * ShiShiSdk.isCategoryEnabled accepts; an empty tryon_groups gives an empty list, and the
     * RealmList itself is left unchanged.
     */
    fun enabledTryOnGroups(): List<TryOnGroupOfLook> {
        val enabledGroups = ArrayList<TryOnGroupOfLook>()
        for (group in tryon_groups) {
            if (ShiShiSdk.isCategoryEnabled(group.category_id)) {
                enabledGroups.add(group)
            }
        }
        return enabledGroups
    }

    companion object {
        /**
         * Inserts id through %d, so id 42 gives a link ending in look/42.
         */
        fun shareUrl(id: Int): String {
            return String.format("https://share.makeup-app.example/look/%d", id)
        }
        /**
         * Relative path with a trailing slash, so 42 gives look/42/.
         */
        fun urlOf(id: Int): String {
            return String.format("look/%d/", id)
        }
        fun newUrl(): String {
            return "look/"
        }
        /**
         * Single-entry query map, so page 3 becomes "page" to "3".
         */
        fun getLookPageParam(page: Int): Map<String, String> {
            return hashMapOf("page" to page.toString())
        }
        fun url(): String {
            return "looks/"
        }
    }
}
