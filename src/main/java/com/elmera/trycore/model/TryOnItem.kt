/*
 * Holds one try-on shade and turns its raw fields into the render values a makeup or lens effect
 * needs. Gson fills it from JSON, and Realm stores it by `pk`. Its getters prefer the item's own
 * values and fall back to the linked `Finish`, `Glitter` or `Lense`, then to fixed defaults.
 * `getCacheKey` builds its key from those same resolved values, so a change to any fallback also
 * changes cache keys. The companion object builds relative request paths and query parameters.
 */
package com.elmera.trycore.model

import android.text.TextUtils
import app.makeup.config.ColorUtils
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

/**
 * Realm needs the class to be open and to extend RealmObject so it can be stored.
 */
@RealmClass
open class TryOnItem : RealmObject() {

    /**
     * This is the Realm primary key and is read from the JSON key "pk".
     */
    @PrimaryKey
    @SerializedName("pk")
    var pk: Int = 0

    @SerializedName("name")
    private var name: String? = null

    @SerializedName("color_name")
    private var color_name: String? = null


    /**
     * This is a hex string read by ColorUtils.parseHexColor. It is also the fallback glitter
     * colour inside getCacheKey.
     */
    @SerializedName("color_code")
    var color_code: String? = null

    @SerializedName("second_color_code")
    private var second_color_code: String? = null

    @SerializedName("second_color_amount")
    private var second_color_amount: Float = 0.0f

    @SerializedName("finish_name")
    private var finish_name: String? = null

    /**
     * A value of 0.0001 or less counts as unset, and getCoverage then uses the finish's coverage
     * instead.
     */
    @SerializedName("coverage")
    private var coverage: Float = 0.0f

    //tryon image

    @SerializedName("tryon_image")
    private var tryon_image: String? = null

    //tryon parameter
    @SerializedName("parameter")
    private var parameter: Int = 0

    @SerializedName("tryon_item_of_product_item")
    var product_item_id:Int = 0

    @SerializedName("rank")
    private var rank:Int = 0

    @SerializedName("finish")
    private var finish: Finish? = null

    @SerializedName("glitter")
    private var glitter: Glitter? = null

    @SerializedName("lense")
    private var lense: Lense? = null

    fun getGlitter():Glitter?{
        return glitter
    }


    open fun getName():String? {
        return  name
    }

    fun getTryon_image():String? {
        return  tryon_image
    }

    fun getColor():FloatArray {
        return ColorUtils.parseHexColor(color_code)?:ColorUtils.WHITE
    }

    /**
     * The colour name and finish name are joined with two spaces and then trimmed. For example,
     * color_name "Ruby" with an empty finish_name and a finish display_name "Matte" gives "Ruby
     * Matte". If there is no finish, the result is the trimmed colour name, or "" when the name is
     * null.
     */
    fun getColorFinishString(): String {

        if(finish == null) return  color_name?.trim() ?: ""

        if(TextUtils.isEmpty(finish_name))
            return "$color_name  ${finish!!.display_name}".trim()
        else
            return "$color_name  $finish_name".trim()
    }

    fun getColor_name():String? {
        return color_name
    }

    fun getSecondColorAmount():Float {
        return second_color_amount
    }

    fun getCoverage():Float {
        return if(coverage > 0.0001) coverage else finish?.coverage?:0.0f
    }
    /**
     * An unset matte level becomes 1.0 only when gloss and shimmer are also near zero. For
     * example, 0/0/0 gives 1.0, while matte 0 with gloss 2 gives 0. With no finish the result is
     * 0.
     */
    fun getMatteLevel():Float {
        return finish?.run {
            if(matte_level > 0.0001) matte_level else if((gloss_level < 0.0001 && shimmer_level < 0.0001)) 1.0f else matte_level
        }?:0.0f
    }
    fun getGlossLevel():Float {
        return finish?.gloss_level?:0.0f
    }

    /**
     * A near-zero stored spread is derived from the gloss level. For example, gloss 2.5 gives 0.2,
     * gloss 3.5 gives 0.3, and gloss 1.0 gives 0. With no finish the result is 0.
     */
    fun getGlossSpread():Float {
        return finish?.gloss_spread?.let {
            if(it<0.0001) {
                if(getGlossLevel() > 3f) {
                    0.3f
                } else if(getGlossLevel() > 2f) {
                    0.2f
                } else if(getGlossLevel() > 1f) {
                    0.1f
                } else {
                    0f
                }
            } else it
        }?:0.0f

    }

    fun getShimmerLevel():Float {
        return finish?.shimmer_level?:0.0f

    }
    fun getLumLevel():Float {
        return finish?.lum_level?:0.0f

    }
    fun getConcealLevel():Float {
        return finish?.conceal_level?:0.0f

    }

    /**
     * The Glitter value takes precedence, and the finish value is used only when that value is
     * absent.
     */
    fun getGlitterLevel():Float {
        return glitter?.glitter_level?:finish?.glitter_level?:0.0f

    }


    fun getGlitterSize():Float {
        return glitter?.glitter_size?:1.0f
    }
    fun getGlitterAmount():Float {
        return glitter?.glitter_amount?:finish?.glitter_amount?:0.0f
    }


    /**
     * The colour falls back to white when there is no glitter or its colour code does not parse.
     */
    fun getGlitterColor():FloatArray {

        return glitter?.run {
                ColorUtils.parseHexColor(glitter_color_code)?:ColorUtils.WHITE
            }?: ColorUtils.WHITE

    }


    fun getSecond_color_code():String? {
        return second_color_code
    }

    fun getSecond_color_amount():Float {
        return  second_color_amount
    }

    fun getParameter():Int {
        return  parameter
    }
    fun getFinish():Finish? {
        return  finish
    }
    fun getFinish_name():String? {
        return  finish_name
    }
    public fun getRank(): Int =  rank




    fun setRank(rank: Int) {
        this.rank = rank
    }

    open fun setName(name:String?) {
        this.name = name
    }
    fun setTryon_image(tryon_image:String?) {
        this.tryon_image = tryon_image
    }
    fun setSecond_color_amount(second_color_amount:Float) {
        this.second_color_amount = second_color_amount
    }

    fun setColor_name(color_name:String?) {
        this.color_name = color_name
    }
    fun setSecond_color_code(second_color_code:String?) {
        this.second_color_code = second_color_code
    }

    fun setParameter(parameter:Int) {
        this.parameter = parameter
    }


    fun setFinish(finish: Finish?) {
        this.finish = finish
    }

    fun setFinish_name(finish_name:String?) {
        this.finish_name = finish_name
    }

    fun setGlitter(glitter: Glitter?) {
        this.glitter = glitter
    }

    fun setLense(lense: Lense?) {
        this.lense = lense
    }

    fun getLense():Lense? {
        return  lense
    }

    fun getLenseBrightness():Float {
        return lense?.brightness?:1.0f
    }
    /**
     * When the second colour code is empty or does not parse, the primary colour is reused, which
     * in turn may fall back to white.
     */
    fun getSecondColor():FloatArray {
        return ColorUtils.parseHexColor(second_color_code)?: getColor()

    }

    /**
     * Without a lens, fixed defaults apply: refraction -0.2, reflection 0.1, specular 0.5,
     * shininess 0, and opacity 0.1.
     */
    fun getRefractionLevel():Float {
        return lense?.refraction_level?:-0.2f
    }

    fun getReflectionLevel():Float {
        return lense?.reflection_level?:0.1f
    }

    fun getSpecularLevel():Float {
        return lense?.specular_level?:0.5f
    }

    fun getShininess():Float {
        return lense?.shininess?:0.0f
    }

    fun getOpacity():Float {
        return lense?.opacity?:0.1f
    }


    /**
     * The values are joined without separators and rounded to one decimal place. Two items whose
     * levels differ only beyond that place, such as 0.51 and 0.54, therefore produce the same key.
     */
    fun getCacheKey(size:Int): String {
        return String.format("%s%s%.1f%.1f%.1f%.1f%.1f%.1f%.1f%.1f%s%d", color_code, second_color_code,getSecondColorAmount(), getCoverage(), getGlossLevel(), getGlossSpread(),
            getShimmerLevel(), getGlitterSize(), getGlitterLevel(), getGlitterAmount(), if (glitter != null) glitter!!.glitter_color_code else color_code, size)
    }

    companion object {

        fun urlOfConcept(concept:Int):String {
            return "concept/${concept}/tryon_items/"
        }

        fun urlOfProductItem(productItem:Int):String {
            return "product_item/${productItem}/tryon_items/"
        }

        /**
         * The ids are joined with commas, so [3, 7] becomes "3,7" and an empty list gives "".
         */
        fun getTryOnItemIdsParam(ids:List<Int>): Map<String,String> {
            return hashMapOf("ids" to ids.joinToString(","))
        }

        fun url():String {
            return "tryon_items/"
        }

    }




    /**
     * Each string field starts as "", not null.
     */
    init {
        name = ""
        color_code =""
        second_color_code= ""
        color_name = ""
        finish_name = ""
        tryon_image = ""
    }

}
