package com.tallavia.makeupwizard.ui.camera

import com.tallavia.makeupwizard.R
import com.tallavia.makeupwizard.data.DataGraph
import com.tallavia.makeupwizard.data.database.entities.ConceptCountEntity
import com.tallavia.makeupwizard.data.domain.Concept
import com.tallavia.makeupwizard.data.domain.Look
import com.tallavia.makeupwizard.data.domain.Product
import com.tallavia.makeupwizard.data.domain.ProductCategoryType
import com.tallavia.makeupwizard.data.mappers.ProductMapper
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/**
 * The camera view model as the screens call it, on the data layer against the stub server.
 */
@RunWith(RobolectricTestRunner::class)
class CameraViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var graph: DataGraph
    private lateinit var viewModel: CameraViewModel
    private val states = mutableListOf<CameraState>()

    @Before
    fun setUp() {
        StubServer.start()
        graph = DataGraph(context)
        // the set-up flow has chosen a market
        graph.preferences.marketLocale = "en-GB"
        viewModel = CameraViewModel(Dispatchers.Main, Dispatchers.IO, graph.looks, graph.products, ProductMapper())
        viewModel.state.observeForever { states.add(it) }
    }

    @After
    fun tearDown() {
        graph.database.close()
    }

    private inline fun <reified S : CameraState> awaitState(): S {
        await { states.any { it is S } }
        return states.filterIsInstance<S>().last()
    }

    /** The value a view model call hands to its callback. */
    private fun <T> answer(call: ((T) -> Unit) -> Unit): T {
        val values = mutableListOf<T>()
        call { values.add(it) }
        await { values.isNotEmpty() }
        return values.single()
    }

    @Test
    fun looksAndTheirTagsAreEmitted() {
        viewModel.loadLooks()
        assertEquals(listOf("Evening Glam", "Fresh Day"), awaitState<CameraState.LooksData>().looks.map { it.name })
        viewModel.loadLooksFilter()
        assertEquals(listOf("day", "evening", "natural"), awaitState<CameraState.LookTagsData>().looks.map { it.tag })
    }

    @Test
    fun categoriesAreSyncedWhenNoneAreStoredAndEndWithTheClearEntry() {
        viewModel.loadProductCategories()
        val list = awaitState<CameraState.ShowCategoryList>().categoryList
        assertEquals(ProductCategoryType.values().toSet(), list.map { it.productCategoryType }.toSet())
        assertEquals(ProductCategoryType.PRODUCT_CLEAR, list.last().productCategoryType)
        assertEquals(R.drawable.ic_trash, list.last().iconRes)
    }

    @Test
    fun searchesReadTheSyncedCatalogue() {
        viewModel.loadProductCategories()
        awaitState<CameraState.ShowCategoryList>()
        fun codes(call: ((List<Concept>) -> Unit) -> Unit) = answer(call).map { it.conceptCode }.toSet()
        assertEquals(setOf("C400"), codes { viewModel.searchInDatabaseConcept("Duo", it) })
        assertEquals(setOf("C400"), codes { viewModel.searchInDatabaseConceptForProductId("40301", it) })
        assertEquals(setOf("C100"), codes { viewModel.searchInDatabaseConcept("Velvet Line", "lips", it) })
        assertEquals(setOf("Aurora", "Nordic Bloom", "Velvet Line"), answer<List<ConceptCountEntity>> { viewModel.getBrands(it) }.map { it.brandName }.toSet())
        assertEquals("Velvet Matte Lipstick", answer<Product> { viewModel.getProduct("38900", it) }.name)
        assertEquals("C100", answer<Concept?> { viewModel.getConcept("C100", it) }!!.conceptCode)
        assertNull(answer<Concept?> { viewModel.getConcept("none", it) })
    }

    @Test
    fun aSelectedLookIsAppliedWithItsTriplets() {
        startTryOnSdk()
        val look = Look(definition = """{"1": [{"items": [5000]}]}""", image = null, name = "Ruby")
        viewModel.onLookSelect(look)
        val applied = awaitState<CameraState.ApplyLook>()
        assertSame(look, applied.look)
        assertEquals(listOf(1000), applied.triplets.map { it.second.pk })
    }
}
