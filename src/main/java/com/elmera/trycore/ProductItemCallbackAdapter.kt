/*
 * Adapts a two-argument product item callback to a one-argument one, always passing false as the
 * Boolean.
 */
package com.elmera.trycore

import com.elmera.trycore.model.ProductItem

class ProductItemCallbackAdapter(
    val callback: (ProductItem, Boolean) -> Unit,
) : (ProductItem) -> Unit {
    override fun invoke(productItem: ProductItem) {
        callback(productItem, false)
    }
}
