/*
 * Shows product categories in a RecyclerView and turns taps on a row's icon into
 * ItemSelectedListener calls. Lists arrive through submitList and are diffed with DiffCallback.
 * Each bind looks up the row's views by id, sets the icon and the applied checkmark, and installs
 * a click handler. The clear entry never shows a checkmark and reports onClearSelected instead of
 * a category.
 */
package com.tallavia.makeupwizard.ui.camera.bottommenus.products

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.tallavia.makeupwizard.R
import com.tallavia.makeupwizard.data.domain.ProductCategoryListItem
import com.tallavia.makeupwizard.data.domain.ProductCategoryType

class ProductsCategoryListAdapter(
    private val itemSelectedListener: ItemSelectedListener
) : ListAdapter<ProductCategoryListItem, RecyclerView.ViewHolder>(DiffCallback) {

    class ProductCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_product_catagory, parent, false)
        return ProductCategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: ProductCategoryListItem? = getItem(position)

        if (item != null) {
            // The clear entry hides the check whatever its isApplied flag says.
            if (item.productCategoryType == ProductCategoryType.PRODUCT_CLEAR) {
                holder.itemView.findViewById<ImageView>(R.id.appliedCheck).visibility = View.GONE
                bindClear(holder.itemView)
            } else {
                val appliedCheck = holder.itemView.findViewById<ImageView>(R.id.appliedCheck)
                appliedCheck.visibility = if (item.isApplied) View.VISIBLE else View.GONE
                bindProductCategory(holder.itemView, item.productCategoryType)
            }

            holder.itemView.findViewById<ImageView>(R.id.product)
                .setImageResource(item.iconRes)
        }
    }

    fun clearAppliedProducts() {
        // The flags are changed on the shown entries themselves and no new list is submitted, so
        // the full notify is what makes every row rebind and hide its check.
        currentList.forEach { it.isApplied = false }
        notifyDataSetChanged()
    }

    private fun bindProductCategory(
        row: View,
        productCategoryType: ProductCategoryType
    ) {
        // Every bind replaces the icon's listener, so a recycled row reports the category of the
        // item now bound to it.
        row.findViewById<ImageView>(R.id.product).setOnClickListener {
            itemSelectedListener.onProductCategorySelected(productCategoryType)
        }
    }

    private fun bindClear(row: View) {
        row.findViewById<ImageView>(R.id.product).setOnClickListener {
            itemSelectedListener.onClearSelected()
        }
    }
}
