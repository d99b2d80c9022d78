/*
 * Shows the market list, lets the user pick a market, then loads that market's translation and
 * onboarding steps and navigates to onboarding with the steps. render switches among the error,
 * loading, empty and list views for each MarketListState. StepsData hands the steps back to the
 * view model for product syncing, and SyncComplete navigates and resets the state to InitialState.
 * onViewCreated attaches the lazily built adapter and registers a one-shot observer that picks the
 * default market on the first non-empty insertion, and onDestroyView removes that observer if it
 * never fired.
 */
package com.tallavia.makeupwizard.ui.selectmarket

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.tallavia.makeupwizard.R
import com.tallavia.makeupwizard.architecture.ReactiveFragment
import com.tallavia.makeupwizard.data.analytics.SharedFirebaseAnalytics
import com.tallavia.makeupwizard.data.domain.Market
import com.tallavia.makeupwizard.data.network.models.Step
import com.tallavia.makeupwizard.util.customview.RetryView
import com.tallavia.makeupwizard.util.imageloader.GlideImageLoader
import javax.inject.Inject

class SelectMarketFragment :
    ReactiveFragment<MarketListState, SelectMarketViewModel>(), OnMarketSelectedListener {

    override val layoutResId = R.layout.fragment_select_market

    override val viewModelClass = SelectMarketViewModel::class.java

    /**
     * The fragment is its own OnMarketSelectedListener, so a tapped market reaches
     * onMarketSelected.
     */
    private val marketAdapter: MarketAdapter by lazy {
        MarketAdapter(this)
    }

    @Inject
    lateinit var firebaseAnalytics: SharedFirebaseAnalytics

    @Inject
    lateinit var imageLoader: GlideImageLoader

    /**
     * Non-null only while the default-market observer is still registered, so onDestroyView knows
     * whether to unregister it.
     */
    private var dataObserver: RecyclerView.AdapterDataObserver? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every view creation, including the return from onboarding.
        viewModel.resetSetupData()

        requireView().findViewById<RecyclerView>(R.id.market_list).adapter = marketAdapter

        // Selects the default market once the first items arrive, then stops observing
        dataObserver = object : ORAdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                // An insertion of zero items leaves the observer registered for the next batch.
                if (itemCount > 0) {
                    marketAdapter.setDefaultMarket()
                    marketAdapter.unregisterAdapterDataObserver(this)
                    dataObserver = null
                }
            }
        }

        requireView().findViewById<RetryView>(R.id.market_list_view_error).setOnClickListener {
            // Retry only asks the view model to load again; the error view stays visible until
            // render receives another state.
            viewModel.loadData()
        }

        marketAdapter.registerAdapterDataObserver(dataObserver as ORAdapterDataObserver)
    }

    override fun onMarketSelected(market: Market) {

        // The analytics event is sent with the market code before any loading starts.
        firebaseAnalytics.sendMarketSelectEvent(market.code)


        // The spinner is shown directly rather than through a state; render hides it again for
        // every state except LoadingData, StepsData and InitialState.
        requireView().findViewById<View>(R.id.market_list_view_loading).visibility = View.VISIBLE

        viewModel.storeSelectedMarket(market)
        viewModel.loadTranslation(market)
        viewModel.loadSteps()
    }

    override fun render(state: MarketListState) {
        when (state) {
            is MarketListState.StepsData -> {
                // No views change here, so the spinner from onMarketSelected stays up while
                // products sync.
                viewModel.syncProducts(state.steps)
            }
            is MarketListState.ErrorData -> {
                requireView().findViewById<RetryView>(R.id.market_list_view_error).isVisible = true
                requireView().findViewById<View>(R.id.market_list_view_loading).isVisible = false
                requireView().findViewById<View>(R.id.market_list_view_empty).isVisible = false
                requireView().findViewById<RecyclerView>(R.id.market_list).isVisible = false

                // A message carrying a ":code:" marker is a server error, otherwise a connection error
                if (state.message.split(":code:").size == 2)
                    requireView().findViewById<RetryView>(R.id.market_list_view_error)
                        .setMessage(getString(R.string.error_somethingWrong))
                else requireView().findViewById<RetryView>(R.id.market_list_view_error)
                    .setMessage(getString(R.string.error_noInternetConnection))
            }
            is MarketListState.MarketData -> {
                requireView().findViewById<RetryView>(R.id.market_list_view_error).isVisible = false
                requireView().findViewById<View>(R.id.market_list_view_loading).isVisible = false
                requireView().findViewById<RecyclerView>(R.id.market_list).isVisible = true
                requireView().findViewById<View>(R.id.market_list_view_empty).isVisible = false

                // The first non-empty list fires onItemRangeInserted on the one-shot observer,
                // which then selects the default market.
                marketAdapter.submitList(state.data)
            }
            is MarketListState.LoadingData -> {
                requireView().findViewById<RetryView>(R.id.market_list_view_error).isVisible = false
                requireView().findViewById<View>(R.id.market_list_view_loading).isVisible = true
                requireView().findViewById<RecyclerView>(R.id.market_list).isVisible = false
                requireView().findViewById<View>(R.id.market_list_view_empty).isVisible = false
            }
            is MarketListState.EmptyData -> {
                requireView().findViewById<RetryView>(R.id.market_list_view_error).isVisible = false
                requireView().findViewById<View>(R.id.market_list_view_loading).isVisible = false
                requireView().findViewById<RecyclerView>(R.id.market_list).isVisible = false
                requireView().findViewById<View>(R.id.market_list_view_empty).isVisible = true
            }
            is MarketListState.SyncComplete -> {
                // Uses the same "steps" key that SelectMarketFragmentArgs reads and writes.
                val bundle = bundleOf("steps" to state.steps)
                findNavController().navigate(
                    R.id.action_selectMarketFragment_to_onboardingFragment,
                    bundle
                )

                // InitialState only shows the list, so a repeated render of this state does not
                // navigate a second time.
                viewModel.emitState(MarketListState.InitialState)
                // The spinner shown in onMarketSelected is hidden after navigating.
                requireView().findViewById<View>(R.id.market_list_view_loading).isVisible = false
            }
            is MarketListState.InitialState -> {
                // Back from onboarding the view is new, but the adapter kept the markets.
                requireView().findViewById<RecyclerView>(R.id.market_list).isVisible = true
            }
        }
    }

    /**
     * Appends "&q=90" to each step's image URL and asks the image loader to cache it with the
     * fragment's context; it returns true once the loop ends.
     */
    private fun cacheOnboardingImages(steps: List<Step>): Boolean {
        for (step in steps) {
            val url = "${step.imageUrl}&q=90"
            imageLoader.cacheImages(url,requireContext())

        }
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A still-registered observer goes with the view; the lazy adapter lives as long as the
        // fragment.
        dataObserver?.let { marketAdapter.unregisterAdapterDataObserver(it) }
        dataObserver = null
        marketAdapter.setAdapterAsNull()
    }
}
