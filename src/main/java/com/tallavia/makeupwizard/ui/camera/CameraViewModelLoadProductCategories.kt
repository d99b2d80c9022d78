/*
 * Builds the camera's category list from stored per-category counts and emits it. Only categories
 * with a positive count are listed, followed by a clear entry. When no counts are stored, it syncs
 * products and then hands off to loadProductCategories. If the sync fails or still leaves no
 * counts, it emits an empty list.
 */
package com.tallavia.makeupwizard.ui.camera

import com.tallavia.makeupwizard.R
import com.tallavia.makeupwizard.data.domain.ProductCategoryListItem
import com.tallavia.makeupwizard.data.domain.ProductCategoryType
import kotlinx.coroutines.withContext

internal suspend fun CameraViewModel.fetchProductCategories() {
    val list = mutableListOf<ProductCategoryListItem>()
    val categories = withContext(ioCoroutineContext) { productRepository.getCategoriesCount() }
    if (categories.isNotEmpty()) {
        categories.forEach { category ->
            if (category.count > 0) {
                list.add(getProductCategoryListItem(category.categoryName))
            }
        }
        // The clear entry is added after the loop, so it is last. If every count is zero, it is
        // the only entry.
        list.add(
            ProductCategoryListItem(
                ProductCategoryType.PRODUCT_CLEAR,
                R.drawable.ic_trash
            )
        )
        emitState(CameraState.ShowCategoryList(list))
        return
    }
    // No category counts stored yet: sync the products, then load the categories again.
    val result = withContext(ioCoroutineContext) {
        productRepository.syncProducts(true)
    }
    if (result.error != null) {
        emitState(CameraState.ShowCategoryList(emptyList()))
    } else if (withContext(ioCoroutineContext) { productRepository.getCategoriesCount() }.isEmpty()) {
        // A sync that still leaves no category counts also emits an empty list.
        emitState(CameraState.ShowCategoryList(emptyList()))
    } else {
        loadProductCategories()
    }
}
