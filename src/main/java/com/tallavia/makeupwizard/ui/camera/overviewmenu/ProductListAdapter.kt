/*
 * Shows products in a RecyclerView and passes a tapped row's product to the
 * OnProductSelectedListener given at construction. List updates are diffed with
 * ProductDiffCallback. Every row's click listener reads and writes one shared timestamp, so a tap
 * on any row within one second of the last accepted tap is ignored.
 */
package com.tallavia.makeupwizard.ui.camera.overviewmenu

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.tallavia.makeupwizard.data.domain.Product
import com.tallavia.makeupwizard.databinding.ListItemProductBinding

class ProductListAdapter internal constructor(private val onProductSelectedListener: OnProductSelectedListener) :
    ListAdapter<Product, ProductListAdapter.ViewHolder>(ProductDiffCallback()) {

    /**
     * Elapsed-realtime milliseconds of the last accepted click, shared by all rows; 0 until the
     * first click.
     */
    private var mLastClickTime: Long = 0

    class ViewHolder internal constructor(private val binding: ListItemProductBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(listener: View.OnClickListener, item: Product) {
            binding.clickListener = listener
            binding.product = item
            // Applies the new product and listener to the row's views immediately rather than on
            // the next frame.
            binding.executePendingBindings()
        }
    }

    override fun onBindViewHolder(holder: ProductListAdapter.ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(createOnClickListener(item), item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductListAdapter.ViewHolder {
        return ViewHolder(ListItemProductBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    private fun createOnClickListener(product: Product): View.OnClickListener {
        return View.OnClickListener {
            // SingleClickListener (prevent double click)
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return@OnClickListener
            }
            mLastClickTime = SystemClock.elapsedRealtime()

            onProductSelectedListener.onProductSelected(product)
        }
    }
}
