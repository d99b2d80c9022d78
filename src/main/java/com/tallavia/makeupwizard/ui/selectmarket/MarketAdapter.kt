/*
 * Lists markets in a RecyclerView through data-bound rows and keeps one of them selected. A row
 * click clears isSelected and isDefaultLocale on every listed market, marks the clicked one,
 * redraws all rows, then tells the listener. setDefaultMarket scrolls to the first market flagged
 * isDefaultLocale, using the RecyclerView saved on attach, which setAdapterAsNull drops.
 */
package com.tallavia.makeupwizard.ui.selectmarket

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.tallavia.makeupwizard.data.domain.Market
import com.tallavia.makeupwizard.databinding.ListItemMarketBinding

class MarketAdapter(val listener: OnMarketSelectedListener) :
    ListAdapter<Market, MarketAdapter.ViewHolder>(MarketDiffCallback()) {

    /**
     * Shared by all rows, so one handled click blocks clicks on any row for 1000 ms.
     */
    private var mLastClickTime: Long = 0
    /**
     * Saved on attach; while it is null, setDefaultMarket does nothing.
     */
    private var recyclerView: RecyclerView? = null

    class ViewHolder(private val binding: ListItemMarketBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            listener: View.OnClickListener,
            item: Market
        ) {
            binding.apply {
                clickListener = listener
                market = item
                executePendingBindings()
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = getItem(position)

        holder.bind(createOnClickListener(item), item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(
            ListItemMarketBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    private fun createOnClickListener(market: Market) = View.OnClickListener {
        // A click at 5000 ms sets mLastClickTime to 5000; a click at 5600 is dropped (600 < 1000),
        // and one at 6000 is handled.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return@OnClickListener
        }
        mLastClickTime = SystemClock.elapsedRealtime()

        //initially set all isSelected and isDefaultLocale false
        currentList.forEach {
            it.isSelected = false
            it.isDefaultLocale = false
        }

        //set the selected market true

        market.isSelected = true

        // The flags were changed in place and no new list was submitted, so every row is redrawn.
        notifyDataSetChanged()

        //send update to the listener
        listener.onMarketSelected(market)
    }

    fun setDefaultMarket() {
        // Once a click has cleared every isDefaultLocale, this finds -1 and nothing scrolls.
        val defaultMarketIndex = currentList.indexOfFirst { it.isDefaultLocale }
        if (defaultMarketIndex != -1) {
            // Posted so the scroll runs after pending layout.
            recyclerView?.post {
                recyclerView?.layoutManager?.smoothScrollToPosition(
                    recyclerView,
                    RecyclerView.State(),
                    defaultMarketIndex
                )
            }
        }
    }

    fun setAdapterAsNull() {
        recyclerView?.adapter = null
        recyclerView = null
    }
}
