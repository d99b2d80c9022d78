/*
 * Drives a RecyclerView of makeup style thumbnails loaded through ImageLoader, and marks one row
 * as selected by its index. submitList copies the styles and rebinds, and onBindViewHolder shows
 * the selection frame only at selectedIndex. A row click updates that index, reports the style and
 * its position to the StyleSelectedListener and rebinds all rows.
 */
package com.tallavia.makeupwizard.ui.camera.bottommenus.shared

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.tallavia.makeupwizard.R
import com.tallavia.makeupwizard.util.imageloader.ImageLoader
import com.elmera.trycore.model.MakeupStyle

/**
 * Adapter class for the style selection RecyclerView.
 */
class StyleAdapter(
    private val imageLoader: ImageLoader,
    private val styleSelectedListener: StyleSelectedListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var styleList: MutableList<MakeupStyle> = mutableListOf()
    /**
     * Starts at 0, so the first style shows as selected before any click.
     */
    private var selectedIndex: Int = 0

    fun submitList(styleList: List<MakeupStyle>) {
        this.styleList = styleList.toMutableList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return StyleViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.list_item_style,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return styleList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = styleList[position]

        holder.itemView.findViewById<FrameLayout>(R.id.selectionIndicator).visibility =
            if (selectedIndex == position) {
                View.VISIBLE
            } else {
                View.GONE
            }
        bindStyleItem(holder.itemView, item, position)
    }

    private fun bindStyleItem(row: View, styleListItem: MakeupStyle, position: Int) {
        if (styleListItem.image != null) {
            styleListItem.image?.let { imageLoader.loadImageFromUrlForStyle(row.findViewById<ImageView>(R.id.style), it) }
        }
        row.setOnClickListener {
            selectedIndex = position
            styleSelectedListener.onStyleSelected(styleListItem, position)
            row.findViewById<FrameLayout>(R.id.selectionIndicator).visibility = View.VISIBLE
            // The full rebind hides the frame on the previously selected row.
            notifyDataSetChanged()
        }
    }

    fun setSelectionIndicator(position: Int) {
        // Unlike a click, this does not notify, so the frame moves only when rows are next bound,
        // such as after submitList.
        selectedIndex = position
    }

    class StyleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
