/*
 * Ignores its version argument. It maps every try-on item id in the payload groups to the product
 * item id of its local try-on item, then requests those product items through a ProductItemsLoader
 * built from this object. Errors go to onError.
 */
package com.elmera.trycore

import app.beauty.ProductItemsLoader

import com.elmera.trycore.model.TryOnGroupOfLook

class TryOnItemIdCollector(
    val groups: List<ShiShiSdk.TryOnGroupPayload>,
    val callback: (List<TryOnGroupOfLook>, Boolean) -> Unit,
    val map: Map<*, *>,
    val onError: (Error) -> Unit,
) : (Int) -> Unit {
    override fun invoke(version: Int) {
        // The set drops repeated product ids, and ids with no local try-on item are skipped.
        val items = HashSet<Int>()
        groups.forEach { group ->
            group.items.forEach { tryOnItemId ->
                val localItem = ShiShiSdk.loadTryOnItem(tryOnItemId)
                if (localItem != null) {
                    items.add(localItem.product_item_id)
                }
            }
        }
        // Collect the product items behind the try-on item ids
        ShiShiSdk.getProductItems(ArrayList(items),
            ProductItemsLoader(this), onError)
    }
}
