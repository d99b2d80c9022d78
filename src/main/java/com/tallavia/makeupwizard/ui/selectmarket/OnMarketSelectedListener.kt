/*
 * Called by MarketAdapter with the clicked market after a handled row click.
 */
package com.tallavia.makeupwizard.ui.selectmarket

import com.tallavia.makeupwizard.data.domain.Market

interface OnMarketSelectedListener {
    fun onMarketSelected(market: Market)
}
