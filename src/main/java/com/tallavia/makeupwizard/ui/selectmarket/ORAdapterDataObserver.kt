/*
 * Abstract RecyclerView data observer whose insert callback just defers to the base class.
 */
package com.tallavia.makeupwizard.ui.selectmarket

import androidx.recyclerview.widget.RecyclerView

abstract class ORAdapterDataObserver : RecyclerView.AdapterDataObserver() {
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        super.onItemRangeInserted(positionStart, itemCount)
    }
}
