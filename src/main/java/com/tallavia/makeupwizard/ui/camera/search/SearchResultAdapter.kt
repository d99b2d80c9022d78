/*
 * Lists search results as Concept rows in a RecyclerView, built from a data-binding layout. A tap
 * on a row passes that row's Concept to the OnProductSelectedListener given at construction.
 * SearchResultDiffCallback decides which rows change when a new list is submitted.
 */
package com.tallavia.makeupwizard.ui.camera.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.tallavia.makeupwizard.data.domain.Concept
import com.tallavia.makeupwizard.databinding.ListItemSearchResultBinding

class SearchResultAdapter (
        private val onProductSelectedListener: OnProductSelectedListener
) : ListAdapter<Concept, SearchResultAdapter.ViewHolder>(SearchResultDiffCallback()) {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // A fresh listener is built on each bind so that a recycled holder reports the Concept it
        // currently shows.
        holder.bind(createOnClickListener(item), item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ListItemSearchResultBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    private fun createOnClickListener(concept: Concept): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(view: View?) {
                onProductSelectedListener.onProductSelected(concept)
            }
        }
    }

    class ViewHolder(
            private val binding: ListItemSearchResultBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(listener: View.OnClickListener, item: Concept) {
            binding.clickListener = listener
            binding.concept = item
            // Applies the new variables immediately instead of on the next frame.
            binding.executePendingBindings()
        }
    }

}
