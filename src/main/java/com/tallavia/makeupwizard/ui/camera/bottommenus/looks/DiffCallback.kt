/*
 * Tells ListAdapter how to diff look rows: the look's definition decides whether two rows are the
 * same item, and equals decides whether its contents changed.
 */
package com.tallavia.makeupwizard.ui.camera.bottommenus.looks

import androidx.recyclerview.widget.DiffUtil

import com.tallavia.makeupwizard.data.domain.LookListItem

object DiffCallback : DiffUtil.ItemCallback<LookListItem>() {

    override fun areItemsTheSame(oldItem: LookListItem, newItem: LookListItem): Boolean {
        // Null-safe comparison, so rows whose look or definition is null all count as the same
        // item.
        return oldItem.look?.definition == newItem.look?.definition
    }

    override fun areContentsTheSame(oldItem: LookListItem, newItem: LookListItem): Boolean {
        return oldItem == newItem
    }
}
