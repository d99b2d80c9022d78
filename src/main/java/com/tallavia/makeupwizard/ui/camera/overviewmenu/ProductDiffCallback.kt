package com.tallavia.makeupwizard.ui.camera.overviewmenu

import androidx.recyclerview.widget.DiffUtil
import com.tallavia.makeupwizard.data.domain.Product

/**
 * Products are the same product when their ids match.
 */
class ProductDiffCallback : DiffUtil.ItemCallback<Product>() {
    override fun areItemsTheSame(oldItem: Product, newItem: Product): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Product, newItem: Product): Boolean = oldItem == newItem
}
