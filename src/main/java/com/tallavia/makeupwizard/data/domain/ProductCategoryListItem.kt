/*
 * Pairs a category with an icon resource and a changeable applied flag.
 */
package com.tallavia.makeupwizard.data.domain

data class ProductCategoryListItem(
    val productCategoryType: ProductCategoryType,
    val iconRes: Int,
    var isApplied: Boolean = false
)
