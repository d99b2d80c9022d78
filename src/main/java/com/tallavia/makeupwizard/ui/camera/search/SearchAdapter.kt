/*
 * Shows search tags as checkable chips in a RecyclerView list and reports taps through
 * OnTagSelectedListener. Each bind resets its chip to unchecked and attaches a click listener that
 * holds the item and its position. Checking a chip stores its position in oldPosition and rebinds
 * the row stored before, so that row's chip shows as unchecked again. Unchecking rebinds the
 * stored row and forgets it.
 */
package com.tallavia.makeupwizard.ui.camera.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.tallavia.makeupwizard.databinding.ListItemSearchBinding

class SearchAdapter (val listener: OnTagSelectedListener) : ListAdapter<SearchItem, SearchAdapter.ViewHolder>(SearchDiffCallback()) {

    /**
     * Adapter position of the chip last checked, or -1 when none is stored.
     */
    private var oldPosition : Int = -1

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(createOnClickListener(item, position), item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ListItemSearchBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    override fun submitList(list: MutableList<SearchItem>?) {
        // A stored position refers to the old list, so it is cleared before the new list is
        // diffed; otherwise the next tap would rebind an unrelated row of the new list.
        oldPosition = -1
        super.submitList(list)
    }

    private fun createOnClickListener(item: SearchItem, position: Int): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(view: View?) {
                val chip = view as Chip
                if (chip.isChecked) {
                    // Rebind the previously selected chip so it shows as unchecked
                    if (oldPosition != -1) {
                        notifyItemChanged(oldPosition)
                    }
                    oldPosition = position
                    listener.onTagSelected(item.name, position)
                } else {
                    if (oldPosition != -1) {
                        notifyItemChanged(oldPosition)
                        oldPosition = -1
                    }
                    listener.onTagDeselected(item.name)
                }
            }
        }
    }

    class ViewHolder(
            private val binding: ListItemSearchBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(listener: View.OnClickListener, item: SearchItem) {
            // The checked state lives only in the recycled chip view, so every bind starts
            // unchecked; this is what clears the old chip when notifyItemChanged rebinds it.
            binding.searchChip.isChecked = false

            binding.clickListener = listener
            binding.searchItem = item
            binding.executePendingBindings()
        }
    }

}
