/*
 * Shows product thumbnails in a list that DiffUtil keeps up to date as new lists are submitted.
 * Each bind loads the image through the injected loader and sets a click listener. A tap on any
 * thumbnail hands the whole current list to ListSelectedListener, not the tapped product. At
 * runtime the loader must be a GlideImageLoader, because binding casts it to that type.
 */
package com.tallavia.makeupwizard.ui.camera.overviewmenu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.tallavia.makeupwizard.R
import com.tallavia.makeupwizard.data.domain.Product
import com.tallavia.makeupwizard.ui.camera.ListSelectedListener
import com.tallavia.makeupwizard.util.imageloader.GlideImageLoader
import com.tallavia.makeupwizard.util.imageloader.ImageLoader

class OverviewAdapter(
    private val listener: ListSelectedListener,
    private val imageLoader: ImageLoader
) : ListAdapter<Product, RecyclerView.ViewHolder>(DiffCallback) {

    object DiffCallback : DiffUtil.ItemCallback<Product>() {
        /**
         * Rows count as the same item only when both name and id match, so a product whose name
         * changed is diffed as a removal plus an insertion.
         */
        override fun areItemsTheSame(oldItem: Product, newItem: Product) = oldItem.name == newItem.name && oldItem.id == newItem.id

        /**
         * Relies on Product's equals, so if equality is by reference, every freshly built instance
         * counts as changed and is rebound.
         */
        override fun areContentsTheSame(oldItem: Product, newItem: Product) = oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_overview, parent, false)

        // return view holder assigned to the inflated view
        return OverviewViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        getItem(position)?.let {
            bindProductItem(holder.itemView, it)
        }
    }

    /**
     * The cast throws ClassCastException for any other ImageLoader implementation, and a null
     * image_url is passed as an empty string.
     */
    private fun bindProductItem(row: View, product: Product) {
        (this.imageLoader as GlideImageLoader).loadImageFromUrl(
            row.findViewById(R.id.overview_item_iv),
            product.image_url ?: "")

        // Each bind replaces the previous listener on the recycled view, so a click always reports
        // the list that is current when it happens.
        row.findViewById<ImageView>(R.id.overview_item_iv).setOnClickListener {
            listener.onProductListSelected(currentList)
        }
    }

    class OverviewViewHolder(productItem: View) : RecyclerView.ViewHolder(productItem)
}
