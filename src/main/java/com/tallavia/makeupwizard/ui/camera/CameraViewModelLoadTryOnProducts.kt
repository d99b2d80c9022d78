/*
 * Loads a category's stored products on the IO context and passes their integer try-on IDs to
 * ShiShiSdk. Each product the SDK returns is mapped to a color item, with the stored list also
 * given to the mapper, and the items go to onSuccess.
 */
package com.tallavia.makeupwizard.ui.camera

import com.tallavia.makeupwizard.data.database.entities.Category
import com.tallavia.makeupwizard.data.domain.ColorListItem
import com.elmera.trycore.ShiShiSdk
import kotlinx.coroutines.withContext

internal suspend inline fun CameraViewModel.fetchTryOnProducts(
    category: Category,
    crossinline onSuccess: (items: List<ColorListItem>) -> Unit
) {
    val productList = withContext(ioCoroutineContext) {
        productRepository.getProductsForCategory(category)
    }
    // A vtoId of "12" becomes 12. Null or non-numeric IDs such as "abc" are dropped.
    val productIds = productList.mapNotNull { it.vtoId?.toIntOrNull() }
    try {
        ShiShiSdk.getTripletsOfProductItems(
            productIds,
            { products, isOutDated ->
                if (!isOutDated) {
                    val items = products.map { product ->
                        productMapper.mapDomainToColorItem(product, productList)
                    }
                    onSuccess(items)
                }
            },
            { }
        )
    } catch (e: Exception) { }
}
