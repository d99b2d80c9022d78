/*
 * Matches category list entries between old and new lists for the adapter's diffing. An entry
 * keeps its identity by icon resource, and counts as changed when equality fails.
 */
package com.tallavia.makeupwizard.ui.camera.bottommenus.products

import androidx.recyclerview.widget.DiffUtil

import com.tallavia.makeupwizard.data.domain.ProductCategoryListItem

object DiffCallback : DiffUtil.ItemCallback<ProductCategoryListItem>() {
    override fun areItemsTheSame(
            oldItem: ProductCategoryListItem,
            newItem: ProductCategoryListItem
    ): Boolean {
        // Two entries with the same icon resource are the same row, so a change in one is redrawn
        // in place rather than moved.
        return oldItem.iconRes == newItem.iconRes
    }

    override fun areContentsTheSame(
            oldItem: ProductCategoryListItem,
            newItem: ProductCategoryListItem
    ): Boolean {
        return oldItem == newItem
    }
}
