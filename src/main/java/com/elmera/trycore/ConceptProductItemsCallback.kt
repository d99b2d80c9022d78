/*
 * Ignores the version argument and passes the product items of conceptId, loaded through
 * ShiShiSdk, to callback.
 */
package com.elmera.trycore

import com.elmera.trycore.model.ProductItem

class ConceptProductItemsCallback(
    val callback: (List<ProductItem>) -> Unit,
    val conceptId: Int,
) : (Int) -> Unit {
    override fun invoke(version: Int) {
        callback(ShiShiSdk.loadProductItemsOfConcept(conceptId))
    }
}
