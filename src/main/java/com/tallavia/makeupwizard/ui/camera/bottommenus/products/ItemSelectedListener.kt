/*
 * Callbacks the category list makes when a row is tapped: a category, or clear.
 */
package com.tallavia.makeupwizard.ui.camera.bottommenus.products

import com.tallavia.makeupwizard.data.domain.ProductCategoryType

interface ItemSelectedListener {
    fun onProductCategorySelected(productCategoryType: ProductCategoryType)
    fun onClearSelected()
}
