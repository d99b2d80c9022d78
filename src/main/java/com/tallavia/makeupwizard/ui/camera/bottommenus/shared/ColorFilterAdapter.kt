/*
 * Backs a RecyclerView of filter chips, each a text label with an optional round color swatch, on
 * top of ListAdapter, which compares lists through DiffsCallback. submitList puts a header tag
 * first, with its text taken from getString for resID, and the adapter remembers one selected
 * position. Binding sets each chip's selected state, swatch and text color from that position. A
 * click stores the new position, reports the tag to the ColorFilterSelectedListener and rebinds
 * all rows.
 */
package com.tallavia.makeupwizard.ui.camera.bottommenus.shared

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.tallavia.makeupwizard.R
import com.tallavia.makeupwizard.data.domain.ColorTag
import com.tallavia.makeupwizard.data.prefs.SharedPreferenceStorage
import com.tallavia.makeupwizard.util.getString

class ColorFilterAdapter(
    private val context: Context,
    private val resID: Int,
    private val sharedPreferenceStorage: SharedPreferenceStorage,
    private val colorFilterSelectedListener: ColorFilterSelectedListener
) : ListAdapter<ColorTag, ColorFilterAdapter.ColorFilterViewHolder>(DiffsCallback) {

    /**
     * Starts at NO_POSITION, so no chip is selected until a click or selectFirstFilter.
     */
    private var selectedPosition: Int = RecyclerView.NO_POSITION;

    override fun submitList(list: MutableList<ColorTag>?) {
        // A null list is passed on unchanged with no header. Otherwise the header is inserted at
        // index 0 of the given list itself.
        list?.add(0, ColorTag(getString(sharedPreferenceStorage, context, resID)))
        super.submitList(list)
    }

    class ColorFilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val filter: TextView = itemView.findViewById(R.id.filter)
        /**
         * Read at creation, when the inflated row has no parent yet, so this is the row view
         * itself and a tap anywhere on the row counts.
         */
        val root: View = itemView.rootView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorFilterViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.list_item_color_filter,
            parent, false
        )
        return ColorFilterViewHolder(view)
    }

    override fun onBindViewHolder(holder: ColorFilterViewHolder, position: Int) {
        val item = getItem(position)
        item?.let {
            val filter = holder.filter
            filter.isSelected = selectedPosition == position
            if (!it.hexColor.isNullOrBlank()) {
                filter.setCompoundDrawablesWithIntrinsicBounds(
                    getColorSwatch(it.hexColor!!),
                    null,
                    null,
                    null
                )
            } else {
                // Clears the drawables explicitly because a recycled row may still carry the
                // swatch from its previous tag.
                filter.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null
                )
            }
            filter.text = item.tag
            filter.setTextColor(getFilterTextColor(filter.isSelected, filter))
            holder.root.setOnClickListener {
                // Stores the position bound here. The rebind below then clears the selected look
                // on every other chip.
                selectedPosition = position
                filter.isSelected = true
                filter.setTextColor(getFilterTextColor(filter.isSelected, filter))
                colorFilterSelectedListener.onColorFilterSelected(item)
                notifyDataSetChanged()
            }
        }
    }

    fun selectFirstFilter() {
        // Only sets the index, without notifying, so the change shows only on rows bound after
        // this call.
        this.selectedPosition = 0
    }

    private fun getFilterTextColor(isSelected: Boolean, view: TextView): Int {
        return if (isSelected) {
            ContextCompat.getColor(view.context, R.color.text_box_text_on_dark)
        } else {
            ContextCompat.getColor(view.context, R.color.text_box_text)
        }
    }

    private fun getColorSwatch(hexColor: String): Drawable {
        val circle = ShapeDrawable(OvalShape())
        // Makes a 14 dp circle. At 480 dpi this comes to 14 × 480 / 160 = 42 pixels each way.
        circle.intrinsicHeight = convertDpToPixel(
            14f,
            context
        ).toInt()
        circle.intrinsicWidth = convertDpToPixel(
            14f,
            context
        ).toInt()
        circle.paint.color = Color.parseColor(hexColor)
        circle.paint.style = Paint.Style.FILL
        circle.paint.isAntiAlias = true
        circle.paint.flags = Paint.ANTI_ALIAS_FLAG
        return circle
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline. The result is a float, which callers
     * truncate with toInt.
     */
    private fun convertDpToPixel(dp: Float, context: Context): Float {
        val resources: Resources = context.resources
        val metrics: DisplayMetrics = resources.displayMetrics
        return dp * (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }
}
