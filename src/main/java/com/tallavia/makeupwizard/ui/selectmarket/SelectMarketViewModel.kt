/*
 * Drives the market selection screen by pushing MarketListState values through emitState from
 * coroutines launched in the view model. Market, step and product-sync results are fetched off the
 * UI context and mapped to error, empty or data states. Translations are fetched without emitting
 * any state. storeSelectedMarket and resetSetupData only write or clear the two locale
 * preferences.
 */
package com.tallavia.makeupwizard.ui.selectmarket

import com.tallavia.makeupwizard.architecture.ReducerViewModel
import com.tallavia.makeupwizard.data.domain.Market
import com.tallavia.makeupwizard.data.network.Result
import com.tallavia.makeupwizard.data.network.models.Step
import com.tallavia.makeupwizard.data.prefs.PreferenceStorage
import com.tallavia.makeupwizard.data.repositories.OnboardingRepository
import com.tallavia.makeupwizard.data.repositories.ProductRepository
import com.tallavia.makeupwizard.data.repositories.SelectMarketRepository
import com.tallavia.makeupwizard.data.repositories.TranslationRepository
import java.util.Locale
import javax.inject.Inject
import javax.inject.Named
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SelectMarketViewModel @Inject constructor(
    @Named("CORCTX_UI") uiCoroutineContext: CoroutineContext,
    @Named("CORCTX_IO") private val ioCoroutineContext: CoroutineContext,
    private val selectMarketRepository: SelectMarketRepository,
    private val translationRepository: TranslationRepository,
    private val onboardingRepository: OnboardingRepository,
    private val preferenceStorage: PreferenceStorage,
    private val productRepository: ProductRepository
) : ReducerViewModel<MarketListState>(uiCoroutineContext) {

    override val initialState: MarketListState = MarketListState.InitialState

    /**
     * Loading starts on construction, so the first state emitted after InitialState is
     * LoadingData.
     */
    init {
        loadData()
    }

    fun loadData() {
        launch {
            emitState(MarketListState.LoadingData)

            // Uses the injected IO context, while the other loaders switch to Dispatchers.IO
            // directly.
            val response = withContext(ioCoroutineContext) {
                selectMarketRepository.getMarkets()
            }

            when {
                response.error != null -> {
                    // Assumes any non-null error is a Result.Error, and falls back to generic text
                    // when its message is null.
                    emitState(MarketListState.ErrorData((response.error as Result.Error).message ?: "An unexpected error happened. :("))
                }
                // A null list and an empty list both give EmptyData, so MarketData never carries
                // an empty list.
                response.data.isNullOrEmpty() -> {
                    emitState(MarketListState.EmptyData)
                }
                else -> {
                    emitState(MarketListState.MarketData(response.data as List<Market>))
                }
            }
        }
    }

    fun loadTranslation(market: Market) {
        launch {
            // The repository's result is not used here and no state is emitted.
            withContext(Dispatchers.IO) {
                translationRepository.getTranslations(market)
            }
        }
    }

    fun storeSelectedMarket(market: Market) {
        // For "en-GB" this takes "GB" and lowercases it to "gb". A locale with no "-", such as
        // "fr", is kept whole. Locale.UK keeps the lowercasing independent of the device's default
        // locale.
        preferenceStorage.deviceLocale = market.locale.substringAfterLast("-").toLowerCase(Locale.UK)
        preferenceStorage.marketLocale = market.locale
        // The United Kingdom is stored as "uk" rather than its ISO code "gb"
        if (preferenceStorage.deviceLocale == "gb") {
            preferenceStorage.deviceLocale = "uk"
        }
    }

    fun loadSteps() {
        launch {
            val response = withContext(Dispatchers.IO) {
                onboardingRepository.getSteps()
            }

            when {
                response.error != null -> {
                    emitState(MarketListState.ErrorData((response.error as Result.Error).message ?: "An unexpected error happened. :("))
                }
                // If both error and data are null, no state is emitted.
                response.data != null -> {
                    emitState(MarketListState.StepsData(response.data!!.steps))
                }
            }
        }
    }

    fun syncProducts(steps: List<Step>) {
        launch {
            val response = withContext(Dispatchers.IO) { productRepository.syncProducts() }

            when {
                // The repository's error message is dropped and the generic text is always shown.
                response.error != null -> emitState(MarketListState.ErrorData("An unexpected error happened. :("))
                // The steps passed in are returned unchanged, so they travel with the
                // sync-complete state.
                response.data != null -> emitState(MarketListState.SyncComplete(steps))
            }
        }
    }

    fun resetSetupData() {
        // Clears both values that storeSelectedMarket writes.
        preferenceStorage.deviceLocale = null
        preferenceStorage.marketLocale = null
    }
}
