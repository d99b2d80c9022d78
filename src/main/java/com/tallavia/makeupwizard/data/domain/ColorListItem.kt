package com.tallavia.makeupwizard.data.domain

import com.elmera.trycore.model.Concept
import com.elmera.trycore.model.ProductItem
import com.elmera.trycore.model.TryOnGroup

data class ColorListItem(
    var triplet: Triple<TryOnGroup, ProductItem, Concept>? = null,
    var product: Product? = null,
    var colorListItemType: ColorListItemType = ColorListItemType.COLOR_ITEM
) {
    // A single try-on item is identified by its pk, a group by the hash of its joined pks
    val uniqueId: Int
        get() {
            triplet?.let {
                val linkedItems = it.first?.tryOnItems
                linkedItems?.let {
                    // A single item reuses its pk; several, e.g. pks 3 and 7, give the hash of
                    // "3+7", so item order changes the id.
                    return if (linkedItems.size == 1) linkedItems.first().pk
                    else linkedItems.joinToString("+") {
                        it.pk.toString()
                    }.hashCode()
                }
            }
            // Items with no triplet or no try-on items all share -1.
            return -1
        }
}
