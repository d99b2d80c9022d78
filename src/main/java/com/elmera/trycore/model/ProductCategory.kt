/*
 * Defines a product category that Gson fills from JSON and Realm stores under its pk, with a slug
 * and a list of MakeupStyle entries. The slug is compared with the companion's slug constants to
 * pick try-on behaviour, and the styles are filtered by how many try-on items are being applied.
 * The companion also groups the enabled slugs by super category and maps super-category names to
 * localized strings.
 */
package com.elmera.trycore.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.elmera.trycore.R
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class ProductCategory : RealmObject() {

    @SerializedName("name")
    private var name: String? = ""

    @SerializedName("pk")
    @PrimaryKey
    private var pk = 0

    @SerializedName("slug")
    private var slug: String? = ""

    @SerializedName("styles")
    private var styles = RealmList<MakeupStyle>()

    @SerializedName("super_category")
    private var super_category: String? = ""

    /**
     * Sets the same empty defaults as the field declarations, so a bare instance has non-null
     * strings and an empty style list.
     */
    init {
        name = ""
        slug = ""
        super_category = ""
        styles = RealmList()
    }

    /**
     * Returns the first style, in list order, whose number_of_colors equals the argument, or null
     * if none does; for styles with 1, 2 and 2 colors and an argument of 2, the first 2-color
     * style wins.
     */
    fun getDefaultStyle(numberOfColors: Int): MakeupStyle? {
        styles.forEach {
            if (it.number_of_colors == numberOfColors)
                return it
        }
        return null
    }

    fun getName(): String? {
        return name
    }

    fun getPk(): Int {
        return pk
    }

    fun getSlug(): String? {
        return slug
    }

    fun getStyles(): RealmList<MakeupStyle> {
        return styles
    }

    fun getSuper_category(): String? {
        return super_category
    }

    /**
     * Slug comparisons are exact and case-sensitive, and a null slug matches none of them.
     */
    fun isSimpleTryOn(): Boolean {
        return slug == SUNGLASSES || slug == NECKLACE || slug == EYEGLASSES
    }

    fun setName(name: String?) {
        this.name = name
    }

    fun setPk(pk: Int) {
        this.pk = pk
    }

    fun setSlug(slug: String?) {
        this.slug = slug
    }

    fun setStyles(styles: RealmList<MakeupStyle>) {
        this.styles = styles
    }

    fun setSuper_category(super_category: String?) {
        this.super_category = super_category
    }

    fun supportStyleParameter(): Boolean {
        return slug == EYEBROW_PENCIL || slug == EYELINER
    }

    /**
     * The number of colors requested is the number of try-on items, so two items only match styles
     * declaring two colors, apart from the eyebrow case below.
     */
    fun getStyles(tryOnItems: List<TryOnItem>): List<MakeupStyle> {
        var numberOfColors = tryOnItems.count()
        var matchingStyles: ArrayList<MakeupStyle> = ArrayList()

        // A contour style qualifies when its color count matches and at least one asset's flag
        // equals the parameter of the item chosen by getColorIndex(i). The break adds each style
        // at most once. getColorIndex must return an index inside tryOnItems, or the lookup
        // throws.
        if (slug == CONTOUR_HIGHLIGHT) {
            for (style in styles) {
                if (style.number_of_colors == numberOfColors) {
                    val assetCount = style.assets.count()
                    for (i in 0 until assetCount) {
                        val styleAsset = style.assets[i]!!
                        val item = tryOnItems[style.getColorIndex(i)]
                        if (item.getParameter() == styleAsset.flag) {
                            matchingStyles.add(style)
                            break
                        }
                    }
                }
            }
            return matchingStyles
        }
        else {
            // With exactly two items on an eyebrow slug, single-color styles are listed first, and
            // then the loop below adds the two-color ones. For styles of 1 and 2 colors this gives
            // [1-color, 2-color], with no duplicates because 1 never equals 2.
            if (slug == EYEBROW_GEL || slug == EYEBROW_PENCIL) {
                for (style in styles) {
                    if (tryOnItems.count() == 2 && style.number_of_colors == 1)
                        matchingStyles.add(style)
                }
            }
            // An empty item list only matches styles declaring zero colors.
            for (style in styles) {
                if (style.number_of_colors == numberOfColors)
                    matchingStyles.add(style)
            }
            return matchingStyles
        }
    }

    companion object {
        fun url(): String {
            return "categories/"
        }

        val LIPSTICK = "lipstick"
        val LIPGLOSS = "lipgloss"
        val LIPLINER = "lipliner"
        val EYESHADOW = "eyeshadow"
        val EYELINER = "eyeliner"
        val MASCARA= "mascara"
        val EYELASH = "eyelash"
        val BLUSH = "blush"
        val FOUNDATION= "foundation"
        val CONTOUR_HIGHLIGHT = "contour-highlight"
        val EYEBROW_PENCIL = "eyebrow-pencil"
        val EYEBROW_GEL = "eyebrow-gel"
        val NECKLACE = "necklace"
        val EYEGLASSES = "eyeglasses"
        val SUNGLASSES = "sunglasses"

        /**
         * Each row lines up by position with superCategories: lips, eye, face, eyebrow, glasses.
         */
        val enabledCategories = arrayOf(
                arrayOf(LIPSTICK, LIPGLOSS, LIPLINER),
                arrayOf(EYESHADOW, EYELINER, MASCARA),
                arrayOf(FOUNDATION, CONTOUR_HIGHLIGHT, BLUSH),
                arrayOf(EYEBROW_PENCIL),
                arrayOf(SUNGLASSES, EYEGLASSES)
        )

        val superCategories = arrayOf("lips", "eye", "face", "eyebrow", "glasses")

        /**
         * Unknown names give an empty string; "jewelery" is mapped here even though it is not in
         * superCategories.
         */
        fun getSuperCategoryString(context: Context, name: String): String {
            return when (name) {
                "lips" -> context.getString(R.string.lips)
                "eyebrow" -> context.getString(R.string.eyebrow)
                "eye" -> context.getString(R.string.eye)
                "face" -> context.getString(R.string.face)
                "jewelery" -> context.getString(R.string.jewelery)
                "glasses" -> context.getString(R.string.glasses)
                else -> ""
            }
        }
    }
}
