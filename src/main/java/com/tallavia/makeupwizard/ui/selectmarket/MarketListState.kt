/*
 * States a market list can report: nothing yet, loading, empty, loaded markets, an error message,
 * or a list of steps, either as step data or on a completed sync.
 */
package com.tallavia.makeupwizard.ui.selectmarket

import com.tallavia.makeupwizard.data.domain.Market
import com.tallavia.makeupwizard.data.network.models.Step

sealed class MarketListState {
    object InitialState : MarketListState()
    object LoadingData : MarketListState()
    object EmptyData : MarketListState()
    data class MarketData(val data: List<Market>) : MarketListState()
    data class ErrorData(val message: String) : MarketListState()
    data class StepsData(val steps: List<Step>) : MarketListState()
    data class SyncComplete(val steps: List<Step>) : MarketListState()
}
