/*
 * Realm record for one makeup style, holding its StyleAsset list and a JSON array text,
 * asset_color_map, that is read by index. getAssetsOfThickness picks assets for a requested
 * thickness, getColorIndex parses the map on demand, and the companion gives the request path and
 * a comma-joined ids query.
 */
package com.elmera.trycore.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import org.json.JSONArray

@RealmClass
open class MakeupStyle : RealmObject() {
    @PrimaryKey
    @SerializedName("pk") open var pk: Int = 0
    @SerializedName("name") var name: String? = ""
    @SerializedName("slug") var slug: String? = ""
    @SerializedName("style_of_category") var category_id: Int = 0
    @SerializedName("image") var image: String? = ""
    @SerializedName("style_assets") var assets: RealmList<StyleAsset> = RealmList()
    @SerializedName("asset_color_map") var asset_color_map: String? = ""
    @SerializedName("parameters") var parameters: String? = ""
    @SerializedName("number_of_colors") var number_of_colors: Int = 0
    @SerializedName("rank") var rank: Int = 0

    /**
     * Returns assets whose thickness equals the argument, and only when none match falls back to
     * those with thickness 0. For example, thicknesses [0, 2, 2] with argument 3 give just the 0
     * asset.
     */
    fun getAssetsOfThickness(thickness: Int): List<StyleAsset> {
        val assets1 = ArrayList<StyleAsset>()
        for (asset in assets) {
            if (asset.thickness == thickness) {
                assets1.add(asset)
            }
        }
        if (assets1.size == 0) {
            for (asset2 in assets) {
                if (asset2.thickness == 0) {
                    assets1.add(asset2)
                }
            }
        }
        return assets1
    }

    /**
     * Parses asset_color_map again on every call; an out-of-range index, unparsable text or an
     * entry that is not an Int all return 0.
     */
    fun getColorIndex(index: Int): Int {
        try {
            val color_map = JSONArray(asset_color_map)
            return color_map.get(index) as Int
        } catch (e: Exception) {
            return 0
        }

    }

    companion object {
        /**
         * Joins with commas and no spaces, so [3, 7] gives ids=3,7 and an empty list gives an
         * empty value.
         */
        fun getStyleIdsParam(ids: List<Int>): Map<String, String> {
            return hashMapOf("ids" to ids.joinToString(","))
        }
        fun url(): String {
            return "styles/"
        }
    }
}
