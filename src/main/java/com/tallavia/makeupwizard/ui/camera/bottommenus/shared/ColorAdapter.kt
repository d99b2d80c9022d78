/*
 * Drives a RecyclerView of color swatches that starts with one clear entry, and tracks the chosen
 * color by its uniqueId in selectedId. submitList copies the list and puts the clear entry first.
 * getItemViewType and onCreateViewHolder turn each entry's type into a layout, and
 * onBindViewHolder shows the selection ring only where uniqueId equals selectedId. Clicks on a
 * color or on the clear button update selectedId, report the entry to the ColorSelectedListener
 * and rebind every row. setSelectionIndicator sets the same state from outside.
 */
package com.tallavia.makeupwizard.ui.camera.bottommenus.shared

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.tallavia.makeupwizard.R
import com.tallavia.makeupwizard.data.domain.ColorListItem
import com.tallavia.makeupwizard.data.domain.ColorListItemType
import com.elmera.trycore.view.ColorSwatchView

/**
 * Adapter class for the color selection RecyclerView.
 */
class ColorAdapter(private val colorSelectedListener: ColorSelectedListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Sentinel id meaning no color is selected. Both the initial state and the clear button use
     * it, so no ring shows until a color is picked.
     */
    private val CLOSE_ITEM_ID: Int = -1
    private var colorList: MutableList<ColorListItem> = mutableListOf()
    private var selectedId: Int = CLOSE_ITEM_ID

    fun submitList(colorList: List<ColorListItem>) {
        this.colorList = colorList.toMutableList()
        // Putting the clear entry first gives the adapter one more row than the list passed in,
        // and each color sits one position later. For example, three colors give four rows, with
        // the first color at position 1.
        this.colorList.add(0, ColorListItem(colorListItemType = ColorListItemType.CLEAR_ITEM))
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return colorList[position].colorListItemType.value
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Maps the view type back to its enum. Any type other than the clear entry, including an
        // unrecognised one, gets the color layout.
        return when (ColorListItemType.findByValue(viewType)) {
            ColorListItemType.COLOR_ITEM -> ColorViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.list_item_color,
                    parent, false
                )
            )
            ColorListItemType.CLEAR_ITEM -> CloseMenuViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.list_item_color_close,
                    parent, false
                )
            )
            else -> ColorViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.list_item_color,
                    parent, false
                )
            )

        }
    }


    override fun getItemCount(): Int {
        return colorList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = colorList[position]
        val type = item.colorListItemType
        when (type) {
            ColorListItemType.COLOR_ITEM -> {
                holder.itemView.findViewById<ImageView>(R.id.colorSelector).visibility =
                    if (selectedId == item.uniqueId) View.VISIBLE else View.GONE
                bindColorItem(holder.itemView, item)
            }
            ColorListItemType.CLEAR_ITEM -> {
                bindCloseItem(holder.itemView, item)
            }
            else -> {
            }
        }
    }

    private fun bindColorItem(row: View, colorListItem: ColorListItem) {
        row.findViewById<ColorSwatchView>(R.id.color).setTryOnItems(colorListItem.triplet?.first?.tryOnItems)
        val selectedColor = colorListItem.triplet?.first?.tryOnItems?.first()
        if (!selectedColor?.color_code.isNullOrEmpty()) {
            // mutate() gives this row its own drawable state, so recoloring the outline does not
            // change the shared background used by other rows.
            val layerDrawable = row.findViewById<ImageView>(R.id.colorSelector).background.mutate() as LayerDrawable
            val outline = layerDrawable.findDrawableByLayerId(R.id.colored_outline) as GradientDrawable
            // Draws the outline 5 pixels wide in the first try-on item's color code.
            // Color.parseColor throws IllegalArgumentException for a code it cannot parse.
            outline.setStroke(
                5,
                Color.parseColor(selectedColor?.color_code)
            )
        }
        row.setOnClickListener {
            selectedId = colorListItem.uniqueId
            colorSelectedListener.onColorItemSelected(colorListItem)
            // The ring shows at once, then the full rebind hides it on the previously selected
            // row.
            row.findViewById<ImageView>(R.id.colorSelector).visibility = View.VISIBLE
            notifyDataSetChanged()
        }
    }

    private fun bindCloseItem(row: View, colorListItem: ColorListItem) {
        row.findViewById<ImageButton>(R.id.close).setOnClickListener {
            colorSelectedListener.onColorItemSelected(colorListItem)
            // Resetting to the sentinel hides every color ring on the rebind that follows.
            selectedId = CLOSE_ITEM_ID
            notifyDataSetChanged()
        }
    }

    fun setSelectionIndicator(selectedId: Int) {
        this.selectedId = selectedId
        notifyDataSetChanged()
    }

    class CloseMenuViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class ColorViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
