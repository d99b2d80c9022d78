package com.tallavia.makeupwizard.ui.camera.search

import androidx.recyclerview.widget.DiffUtil
import com.tallavia.makeupwizard.data.domain.Concept

/**
 * Search results are the same concept when their concept codes match.
 */
class SearchResultDiffCallback : DiffUtil.ItemCallback<Concept>() {
    override fun areItemsTheSame(oldItem: Concept, newItem: Concept): Boolean = oldItem.conceptCode == newItem.conceptCode

    override fun areContentsTheSame(oldItem: Concept, newItem: Concept): Boolean = oldItem == newItem
}
