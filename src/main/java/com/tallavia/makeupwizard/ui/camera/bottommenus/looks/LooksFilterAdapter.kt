/*
 * Shows look tags as selectable filter chips, plus an extra first chip whose text comes from a
 * string resource read through the shared preferences. The selected chip is tracked by adapter
 * position in selectedPosition. A tap stores that position, tells the LookFilterSelectedListener
 * and rebinds every row, so only that chip is selected and uses the on-dark text color.
 * selectFirstFilter marks position 0 without rebinding, so the change appears only on the next
 * bind.
 */
package com.tallavia.makeupwizard.ui.camera.bottommenus.looks

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.tallavia.makeupwizard.R
import com.tallavia.makeupwizard.data.domain.LookTag
import com.tallavia.makeupwizard.data.prefs.SharedPreferenceStorage
import com.tallavia.makeupwizard.util.getString

class LooksFilterAdapter constructor(
    private val context: Context,
    private val resID: Int,
    private val sharedPreferenceStorage: SharedPreferenceStorage,
    private val lookFilterSelectedListener: LookFilterSelectedListener
) : ListAdapter<LookTag, LooksFilterAdapter.LookFilterViewHolder>(DiffsCallback) {

    /**
     * -1 means no chip is selected, since no adapter position equals it.
     */
    private var selectedPosition = -1

    override fun submitList(list: MutableList<LookTag>?) {
        // The filter built from the string resource always goes first
        list?.add(0, LookTag(getString(sharedPreferenceStorage, context, resID)))
        super.submitList(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LookFilterViewHolder {

        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_filter, parent, false)
        return LookFilterViewHolder(view)
    }

    override fun onBindViewHolder(holder: LookFilterViewHolder, position: Int) {
        val filter = this.getItem(position)
        if (filter == null) {
            return
        } else {
            holder.filter.text = filter.tag
            // Recomputed on every bind because holders are recycled and may carry a previous row's
            // selected state.
            holder.filter.isSelected = selectedPosition == position

            holder.filter.setTextColor(getFilterTextColor(holder.filter.isSelected, holder.filter))

            holder.root.setOnClickListener {
                // Stores the position captured when this row was bound; it is not looked up again
                // at tap time.
                selectedPosition = position
                holder.filter.isSelected = true

                holder.filter.setTextColor(getFilterTextColor(holder.filter.isSelected, holder.filter))
                lookFilterSelectedListener.onLookFilterSelected(filter)
                // Rebinds every chip so the previously selected one loses its selected state and
                // color.
                notifyDataSetChanged()
            }
        }
    }

    fun selectFirstFilter() {
        selectedPosition = 0
    }

    private fun getFilterTextColor(isSelected: Boolean, view: TextView) =
        if (isSelected) ContextCompat.getColor(
            view.context,
            R.color.text_box_text_on_dark
        ) else ContextCompat.getColor(view.context, R.color.text_box_text)

    class LookFilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Read in the constructor, before the row is attached to a parent, so this is the inflated
        // item view itself.
        val root: View = itemView.rootView
        val filter: TextView = itemView.findViewById(R.id.filter)
    }
}
