package com.tallavia.makeupwizard.ui.selectmarket

import androidx.recyclerview.widget.DiffUtil
import com.tallavia.makeupwizard.data.domain.Market

/**
 * Markets are the same market when their codes match.
 */
class MarketDiffCallback : DiffUtil.ItemCallback<Market>() {
    override fun areItemsTheSame(oldItem: Market, newItem: Market): Boolean = oldItem.code == newItem.code

    override fun areContentsTheSame(oldItem: Market, newItem: Market): Boolean = oldItem == newItem
}
