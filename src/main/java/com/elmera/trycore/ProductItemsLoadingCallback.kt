/*
 * Ignores the version argument and passes the product items loaded for ids to callback, flagged
 * false.
 */
package com.elmera.trycore

import com.elmera.trycore.model.ProductItem

class ProductItemsLoadingCallback(
    val callback: (List<ProductItem>, Boolean) -> Unit,
    val ids: List<Int>,
) : (Int) -> Unit {
    override fun invoke(version: Int) {
        callback(ShiShiSdk.loadProductItems(ids), false)
    }
}
