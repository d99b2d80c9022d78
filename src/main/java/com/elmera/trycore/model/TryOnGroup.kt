/*
 * A category's group of try-on items, read from JSON by Gson and stored in Realm. gsonPostProcess
 * must run after parsing: it builds the ignored styles list and parameter map from parameters.
 * findStyleIndex and getTryOnGroupOfLook read that list and map. getTryOnGroupOfLook copies the
 * items, category, first style, that style's parameter and mix ratio into a new TryOnGroupOfLook
 * linked back to this group.
 */
package com.elmera.trycore.model

import com.google.gson.annotations.SerializedName

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class TryOnGroup: RealmObject, PostProcessable {
    @SerializedName("pk")
    @PrimaryKey
    open var pk: Int = 0
    @SerializedName("category")
    var category_id: Int = 0
    @SerializedName("items")
    var tryon_item_names: String = ""
    @SerializedName("style_parameters")
    var parameters: RealmList<StyleParameter> = RealmList<StyleParameter>()
    @SerializedName("tryon_group_of_product_item")
    var product_item_id: Int = 0
    @SerializedName("rank")
    var rank: Int = 0
    /**
     * -1 means unset. Only a positive value is copied into the look; otherwise the look keeps its
     * own 0.5 default.
     */
    var mix_ratio: Float = -1.0f
    @Ignore
    var tryOnItems: ArrayList<TryOnItem> = ArrayList<TryOnItem>()
    @Ignore
    private var parameterMap: HashMap<Int, Int> = HashMap<Int,Int>()
    @Transient
    var styles: RealmList<MakeupStyle> = RealmList<MakeupStyle>()
    internal constructor() : super()
    /**
     * Splits the string without trimming, so an empty string gives a single empty name.
     */
    internal val tryOnItemNames : List<String>
            get() {
                val parts : List<String> = tryon_item_names.split(",")
                return parts
            }
    /**
     * Matches by pk, not by identity. It returns 0 when nothing matches, which looks the same as a
     * match at the first position.
     */
    fun findStyleIndex(targetStyle: MakeupStyle): Int {
        for(it in (0 until styles.size)){
            val style = styles[it]!!
            if(style.pk == targetStyle.pk){
                return it
            }
        }
        return 0
    }
    /**
     * Compares the category and the item pks in order. Rank, styles and product item are not
     * compared.
     */
    fun equals(g2: TryOnGroupOfLook): Boolean {
        if(category_id!=g2.category_id){
            return false
        }
        if(tryOnItems.size!=g2.tryon_items.size){
            return false
        }
        for(it in (0 until tryOnItems.size)){
            if(tryOnItems[it].pk!=g2.tryon_items[it]!!.pk){
                return false
            }
        }
        return true
    }
    internal fun getTryOnGroupOfLook(): TryOnGroupOfLook {
        val look = TryOnGroupOfLook()
        look.tryOnGroup = this
        for (item in tryOnItems){
            look.tryon_items.add(item)
        }
        look.category_id = category_id
        // Expects gsonPostProcess to have added at least one style.
        val style: MakeupStyle? = styles[0]
        look.style = style
        if (style != null) {
            val parameter = parameterMap[style.pk]
            if (parameter != null) {
                look.parameter = parameter
            }
        }
        if (mix_ratio>0){
            look.mix_ratio = mix_ratio
        }
        return look
    }
    companion object {
        fun urlOfConcept(concept: Int): String {
            return "concept/${concept}/tryon_items/"
        }

        fun urlOfProductItem(productItem: Int): String {
            return "product_item/${productItem}/tryon_items/"
        }
    }

    /**
     * Both collections are cleared first so repeated calls do not add duplicates. If two
     * parameters share a style pk, the later value wins in the map, but both styles stay in the
     * list.
     */
    override fun gsonPostProcess() {
        styles.clear()
        parameterMap.clear()
        for (p in parameters){
            val style = p.style
            if (style!=null){
                styles.add(style)
                parameterMap[style.pk] = p.parameter
            }
        }
    }

}
