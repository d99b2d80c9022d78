/*
 * Tests the camera view model directly, built on a data graph that talks to the stub server for a
 * market already chosen. The view model's states are recorded in order. setUp starts the server,
 * stores the market locale, builds the view model and starts observing, and tearDown closes the
 * graph's database. Each test calls the view model, then uses await to poll until the expected
 * state appears or the callback has fired.
 */
package com.tallavia.makeupwizard.ui.camera

import com.elmera.trycore.await
import com.tallavia.makeupwizard.R
import com.tallavia.makeupwizard.data.DataGraph
import com.tallavia.makeupwizard.data.domain.Concept
import com.tallavia.makeupwizard.data.domain.Product
import com.tallavia.makeupwizard.data.domain.ProductCategoryType
import com.tallavia.makeupwizard.data.mappers.ProductMapper
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/**
 * The camera view model's rules that the screens' jobs do not reach, on the data layer against the stub server.
 */
@RunWith(RobolectricTestRunner::class)
class CameraViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var graph: DataGraph
    private lateinit var viewModel: CameraViewModel
    /**
     * Every state the view model emits, in order, so tests can count a kind or take the last one.
     */
    private val states = mutableListOf<CameraState>()

    @Before
    fun setUp() {
        StubServer.start()
        graph = DataGraph(context)
        // the set-up flow has chosen a market
        graph.preferences.marketLocale = "en-GB"
        // The market locale is stored before this line, so the view model is built after the graph
        // already holds a market.
        viewModel = CameraViewModel(Dispatchers.Main, Dispatchers.IO, graph.looks, graph.products, ProductMapper())
        // observeForever needs no lifecycle owner, so states are recorded for the whole test
        // without a running screen.
        viewModel.state.observeForever { states.add(it) }
    }

    @After
    fun tearDown() {
        graph.database.close()
    }

    /** The value a view model call hands to its callback. */
    private fun <T> answer(call: ((T) -> Unit) -> Unit): T {
        val values = mutableListOf<T>()
        call { values.add(it) }
        // Polls until the callback has fired at least once.
        await { values.isNotEmpty() }
        // single() fails the test if the callback fired more than once.
        return values.single()
    }

    @Test
    fun categoriesAreSyncedWhenNoneAreStoredAndEndWithTheClearEntry() {
        viewModel.loadProductCategories()
        await { states.any { it is CameraState.ShowCategoryList } }
        // The last list emitted is the one checked, so an earlier list cannot decide the result.
        val list = states.filterIsInstance<CameraState.ShowCategoryList>().last().categoryList
        assertEquals(ProductCategoryType.values().toSet(), list.map { it.productCategoryType }.toSet())
        assertEquals(ProductCategoryType.PRODUCT_CLEAR, list.last().productCategoryType)
        assertEquals(R.drawable.ic_trash, list.last().iconRes)
        // codes the catalogue lacks: a blank product, no concept
        assertEquals("", answer<Product> { viewModel.getProduct("none", it) }.id)
        assertNull(answer<Concept?> { viewModel.getConcept("none", it) })
    }

    @Test
    fun aLookIsClearedOnlyOnceAndNotWhenTheProductsMenuIsReachedFromSearch() {
        viewModel.onClearLook(true)
        viewModel.onClearLook(true)
        // The second identical call emits nothing, so exactly one ClearLook is recorded.
        assertEquals(1, states.count { it is CameraState.ClearLook })
        viewModel.isLookApplied = true
        viewModel.navigateFromSearchFragment = true
        viewModel.onClearLook(true)
        // With a look applied and the search flag set, this call adds no ClearLook and the count
        // stays at 1.
        assertEquals(1, states.count { it is CameraState.ClearLook })
    }
}
