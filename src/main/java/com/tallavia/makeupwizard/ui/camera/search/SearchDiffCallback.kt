package com.tallavia.makeupwizard.ui.camera.search

import androidx.recyclerview.widget.DiffUtil

/**
 * Search tags are the same tag when their names match; a new count rebinds the tag.
 */
class SearchDiffCallback : DiffUtil.ItemCallback<SearchItem>() {
    override fun areItemsTheSame(oldItem: SearchItem, newItem: SearchItem): Boolean = oldItem.name == newItem.name

    override fun areContentsTheSame(oldItem: SearchItem, newItem: SearchItem): Boolean = oldItem == newItem
}
