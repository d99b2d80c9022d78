/*
 * Holds the user's current product pick together with its try-on triple and its style and mix
 * settings, and derives an integer identity from the pk values of the try-on group's items.
 */
package com.tallavia.makeupwizard.data.domain

import com.elmera.trycore.model.ProductItem
import com.elmera.trycore.model.TryOnGroup

data class SelectedProduct(

    var selectedProductCategoryType: ProductCategoryType,
    var product: Product,
    var selectedProductTriplet: Triple<TryOnGroup, ProductItem, com.elmera.trycore.model.Concept>?,

    var selectedStyleId: Int = -1,
    var selectedStyleIndex: Int = 0,
    var selectedStyleParameterIndex: Int = 1,
    var selectedMixRatio: Float? = 0.5f,

) {
    /**
     * Returns -1 when the triple, its group or the item list is null or empty; one item yields its
     * pk directly, while pks 3 and 7 are joined into "3+7" and that string's hash becomes the id.
     */
    val uniqueId: Int
        get() {
            val tryOnItems = selectedProductTriplet?.first?.tryOnItems?.takeIf { it.isNotEmpty() }
                ?: return -1
            return if (tryOnItems.size == 1) {
                tryOnItems.first().pk
            } else {
                tryOnItems.joinToString(separator = "+", transform = { obj -> "${obj.pk}" })
                    .hashCode()
            }
        }
}
