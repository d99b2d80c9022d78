/*
 * Shows looks as RecyclerView rows, with a products-menu row added in front and a clear-looks row
 * added behind, each inflated from its own layout chosen by the item's type value. A tap on any
 * row goes to the ItemSelectedListener. A tap on a look row also stores that look's id in
 * selectedId. A look row shows its selection ring only while its look id equals selectedId, so
 * each change to that id is followed by notifyDataSetChanged to rebind every row.
 * setSelectionIndicator and clearSelection change the selection from outside without calling the
 * listener.
 */
package com.tallavia.makeupwizard.ui.camera.bottommenus.looks

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.tallavia.makeupwizard.R
import com.tallavia.makeupwizard.data.domain.LookItemType
import com.tallavia.makeupwizard.data.domain.LookListItem
import com.tallavia.makeupwizard.util.imageloader.GlideImageLoader
import com.tallavia.makeupwizard.util.imageloader.ImageLoader

import java.util.UUID

/**
 * imageLoader has to be a GlideImageLoader, because look rows cast it to that class when loading
 * images.
 */
class LooksAdapter constructor(
    private val itemSelectedListener: ItemSelectedListener,
    private val imageLoader: ImageLoader,
) : ListAdapter<LookListItem, RecyclerView.ViewHolder>(DiffCallback) {

    /**
     * Time of the last accepted look-row tap, from SystemClock.elapsedRealtime. It is shared by
     * all look rows, so a tap on one row blocks taps on every look row for 750 ms.
     */
    private var mLastClickTime: Long = 0
    /**
     * Id of the selected look. It starts as a random UUID, so no look row is selected at first.
     */
    private var selectedId = UUID.randomUUID()

    /**
     * Copies the caller's list: the products row goes first and the clear row goes last. With 3
     * looks there are 5 rows, and look 0 sits at adapter position 1. Submitting the same list
     * again gives the same rows. A null list gets neither row.
     */
    override fun submitList(list: MutableList<LookListItem>?) {
        val items = list?.toMutableList()
        items?.add(0, LookListItem(lookItemType = LookItemType.PRODUCTS_MENU))
        items?.add(LookListItem(lookItemType = LookItemType.CLEAR_LOOKS))
        super.submitList(items)
    }

    override fun getItemViewType(position: Int): Int {
        // The type's value doubles as the view type, and onCreateViewHolder maps it back with
        // findByValue.
        return this.getItem(position).lookItemType.value
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any value that findByValue doesn't map to one of the three types falls back to the look
        // layout.
        when (LookItemType.findByValue(viewType)) {
            LookItemType.PRODUCTS_MENU -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_products, parent, false)
                return ProductsMenuViewHolder(view)
            }
            LookItemType.LOOK_ITEM -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_look, parent, false)
                return LookViewHolder(view)
            }
            LookItemType.CLEAR_LOOKS -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_clear, parent, false)
                return LooksClearViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_look, parent, false)
                return LookViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (this.getItem(position) == null) {
            return
        } else {
            val lookListItem = this.getItem(position)
            when (lookListItem.lookItemType) {
                LookItemType.PRODUCTS_MENU -> bindProductsMenu(
                    holder.itemView,
                    lookListItem,
                    position
                )

                LookItemType.LOOK_ITEM -> {
                    // Set on every bind because holders are recycled; a holder reused from the
                    // selected look would otherwise keep its ring.
                    holder.itemView.findViewById<ImageView>(R.id.imageSelector).visibility =
                        if (selectedId != lookListItem.look?.id) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }

                    bindLookItem(holder.itemView, lookListItem, position)
                }

                LookItemType.CLEAR_LOOKS -> bindClear(holder.itemView, lookListItem, position)
            }
        }
    }

    fun clearSelection() {
        // A fresh random id matches no look, so no item shows the selection indicator
        selectedId = UUID.randomUUID()
        // A full rebind is needed because each look row's ring depends on selectedId, and the list
        // itself has not changed for DiffUtil to detect.
        notifyDataSetChanged()
    }

    fun setSelectionIndicator(uuid: UUID) {
        // Only rebinds the rows so the ring moves to the look with this id; the listener is not
        // called.
        selectedId = uuid
        notifyDataSetChanged()
    }

    private fun bindProductsMenu(
        row: View,
        lookListItem: LookListItem,
        position: Int
    ) {

        val buttonProducts = row.findViewById<ImageButton>(R.id.products)
        buttonProducts.setOnClickListener {
            // Menu rows report 0, the same index as the first look, so only lookItemType tells
            // them apart.
            itemSelectedListener.onLookItemSelected(lookListItem, 0)
        }

    }

    private fun bindClear(row: View, lookListItem: LookListItem, position: Int) {

        val buttonClear = row.findViewById<ImageButton>(R.id.clearLook)
        buttonClear.setOnClickListener {
            // Reports 0 like the products row; the item's CLEAR_LOOKS type identifies it.
            itemSelectedListener.onLookItemSelected(lookListItem, 0)
        }
    }

    /**
     * Loads the look's image as a circle, passing an empty URL when the row has no look. It then
     * gives the selector's outline layer a 5-pixel black stroke.
     */
    private fun bindLookItem(row: View, lookListItem: LookListItem, position: Int) {

        (imageLoader as GlideImageLoader).loadCircleImageFromUrl(
            row.findViewById(R.id.lookImage),
            lookListItem.look?.image ?: ""
        )
        val selector: ImageView = row.findViewById<ImageView>(R.id.imageSelector)
        val lp: LayerDrawable = selector.background as LayerDrawable
        // The selector background has to be a LayerDrawable holding a GradientDrawable under
        // colored_outline, or these casts throw ClassCastException.
        val circle = lp.findDrawableByLayerId(R.id.colored_outline) as GradientDrawable
        circle.setStroke(5, Color.parseColor("#000000"))


        row.setOnClickListener {
            // Preventing multiple clicks, using threshold of 750 ms
            if (SystemClock.elapsedRealtime() - mLastClickTime < 750) {
                return@setOnClickListener
            }
            // Recorded before the same-look check, so tapping the already selected look still
            // starts a 750 ms block.
            mLastClickTime = SystemClock.elapsedRealtime()
            if (selectedId == lookListItem.look?.id){
                // A tap on the selected look stops here, with no listener call and no rebind.
                return@setOnClickListener
            }

            // A row without a look gets a random id, which no row matches.
            selectedId = lookListItem.look?.id ?: UUID.randomUUID()

            // Subtracts the leading products row; adapter position 1 becomes index 0. The position
            // is the look's current one in the list at the time of the tap.
            val currentPosition = currentList.indexOfFirst { it === lookListItem }
            // The lookup compares by reference, so an equal copy from a newer list doesn't match.
            // If the item is gone, indexOfFirst gives -1 and the listener receives -2.
            itemSelectedListener.onLookItemSelected(lookListItem, currentPosition - 1)
            // Handle indicator
            row.findViewById<ImageView>(R.id.imageSelector).visibility = View.VISIBLE
            notifyDataSetChanged()

        }


    }

    /**
     * The holders keep no view references, so binding looks up each view with findViewById on
     * every bind.
     */
    class ProductsMenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class LookViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class LooksClearViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
