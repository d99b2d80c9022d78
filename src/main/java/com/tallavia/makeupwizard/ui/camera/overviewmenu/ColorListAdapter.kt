/*
 * Shows a row of color swatches, one per ConceptProduct, capped at ten slots, where the tenth slot
 * shows an item_limit marker instead of a color. The owner sets the highlighted id with
 * currentProductId() and then calls submitList(), because only submitList() asks the RecyclerView
 * to redraw. While binding, each product's productCode is compared with that id to decide whether
 * its colored selector ring is shown.
 */
package com.tallavia.makeupwizard.ui.camera.overviewmenu

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.tallavia.makeupwizard.R
import com.tallavia.makeupwizard.data.database.entities.ConceptProduct

class ColorListAdapter(var conceptProducts: List<ConceptProduct>) : RecyclerView.Adapter<ColorListAdapter.ColorViewHolder>() {

    private var currentProductId = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_colors, parent, false)
        return ColorViewHolder(view)
    }

    /**
     * Caps the row at ten slots, so with 14 products only indexes 0 to 9 are bound, with 0 to 8 as
     * swatches and 9 as the limit marker.
     */
    override fun getItemCount() = if (conceptProducts.size <= 10) conceptProducts.size else 10

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        val currentProduct = conceptProducts[position]
        val view = holder.itemView
        val colorSelector = view.findViewById<ImageView>(R.id.color_selector)
        // Can be overridden below, because the limit slot always hides the selector.
        colorSelector.isVisible = currentProductId == currentProduct.productCode
        if (position < 9) {
            view.findViewById<ImageView>(R.id.color_item).isVisible = true
            // Color.parseColor throws IllegalArgumentException when colorHexCode is not a valid
            // color string.
            ViewCompat.setBackgroundTintList(view.findViewById(R.id.color_item), ColorStateList.valueOf(Color.parseColor(currentProduct.colorHexCode)))
            // mutate() gives this row its own drawable state, so the stroke color set here does
            // not spread to other rows that share the same background resource.
            val background = colorSelector.background.mutate() as LayerDrawable
            val shape = background.findDrawableByLayerId(R.id.colored_outline) as GradientDrawable
            // The stroke width is in pixels, so it is 2px whatever the screen density.
            shape.setStroke(2, Color.parseColor(currentProduct.colorHexCode))
            view.findViewById<ImageView>(R.id.item_limit).isVisible = false
        } else {
            view.findViewById<ImageView>(R.id.color_item).isVisible = false
            view.findViewById<ImageView>(R.id.item_limit).isVisible = true
            colorSelector.isVisible = false
        }
    }

    fun submitList(list: List<ConceptProduct>) {
        conceptProducts = list
        notifyDataSetChanged()
    }

    /**
     * This does not notify the adapter, so the new id takes effect only on the next bind, for
     * example after submitList().
     */
    fun currentProductId(productId: String) {
        currentProductId = productId
    }

    class ColorViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
