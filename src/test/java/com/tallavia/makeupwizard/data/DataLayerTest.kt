/*
 * Runs the repositories from DataGraph against the stub server and checks what they return and
 * what they store. It covers market mapping, translations saved in preferences, onboarding steps,
 * look caching, catalogue sync, token renewal and error results. Before each test the stub server
 * is started and a fresh graph is built, and after each test the graph's database is closed. Tests
 * that break the connection change StubServer.SETTING and build a second graph; the first graph is
 * then used to check what is still stored.
 */
package com.tallavia.makeupwizard.data

import com.tallavia.makeupwizard.R
import com.tallavia.makeupwizard.data.database.entities.Category
import com.tallavia.makeupwizard.data.domain.Market
import com.tallavia.makeupwizard.util.getString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    /**
     * This is the base URL string returned by StubServer.start; failuresBecomeErrorResults appends
     * a missing path to it.
     */
    private lateinit var server: String
    private lateinit var graph: DataGraph

    @Before
    fun setUp() {
        server = StubServer.start()
        graph = DataGraph(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        graph.database.close()
    }

    /**
     * Runs the suspend block on Dispatchers.IO and blocks the test thread until it finishes, so
     * network and Room work happen off the test thread.
     */
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    @Test
    fun marketListDropsPseudoLocalesAndMapsTheRest() {
        // `data!!` makes the test fail with an exception if the repository returned an error
        // result instead of a list.
        val markets = io { graph.markets.getMarkets() }.data!!
        // The order matters, because index 1 below must be the Swedish entry.
        assertEquals(listOf("cs-CZ", "sv-SE", "en-GB"), markets.map { it.locale })
        val sweden = markets[1]
        assertEquals("Sverige", sweden.name)
        assertEquals("se", sweden.resourceName)
        assertEquals(false, sweden.isSelected)
    }

    @Test
    fun translationsOfTheChosenMarketAreStored() {
        // The locale is set before fetching; the default Market() passed below carries none, and
        // the Swedish strings that come back show that the stored locale chose the market.
        graph.preferences.marketLocale = "sv-SE"
        io { graph.translations.getTranslations(Market()) }
        val context = RuntimeEnvironment.getApplication()
        // The preferences extension and the top-level getString below both read the stored
        // translations.
        assertEquals("Läppar", graph.preferences.getString(context, R.string.category_lips))
        assertEquals("Kontur", getString(graph.preferences, context, R.string.category_contour))
        // a key the market does not translate falls back to the resource
        assertEquals("Makeup Wizard", graph.preferences.getString(context, R.string.app_name))
    }

    @Test
    fun onboardingStepsAndPopUpAreStored() {
        val steps = io { graph.onboarding.getSteps() }.data!!.steps
        // The step names are compared exactly, including the capital letter in "Final".
        assertEquals(listOf("camera", "looks", "Final"), steps.map { it.name })
        val popUps = io { graph.onboarding.getMakeupWizardPopUp() }
        // Exactly one pop-up comes back, for product 38900.
        assertEquals(listOf("38900"), popUps.map { it.productCode })
    }

    @Test
    fun looksAreCachedAfterTheFirstFetchAndTagsAlwaysFetched() {
        // The first call fetches the looks from the server, appends "&q=90" to each image and
        // writes the looks to the database.
        val fetched = io { graph.looks.getLooks() }.data!!
        assertEquals(listOf("Evening Glam", "Fresh Day"), fetched.map { it.name })
        assertTrue(fetched.all { it.image!!.endsWith("&q=90") })
        val cached = io { graph.lookDatabase.getLooksFromDatabase() }.data!!
        assertEquals(listOf("Evening Glam", "Fresh Day"), cached.map { it.name })
        // served from Room: the stored image keeps the one "&q=90" added when it was fetched
        val again = io { graph.looks.getLooks() }.data!!
        assertEquals(fetched.map { it.image }, again.map { it.image })
        // The tags are fetched even after the looks are cached, and they come back sorted as day,
        // evening, natural.
        assertEquals(listOf("day", "evening", "natural"), io { graph.looks.getLookTags() }.data!!.map { it.tag })
    }

    @Test
    fun catalogueSyncStoresProductsCountsConceptsAndBrands() {
        graph.preferences.marketLocale = "sv-SE"
        val products = graph.products
        // The sync reports its outcome as a message string in data.
        assertEquals("Product sync successful", io { products.syncProducts() }.data)
        // the lips codes span two chunks of 20; unknown codes and products not for sale are left out
        assertEquals(listOf("38900", "38901", "38902", "38903"), io { products.getProductsForCategory(Category.LIPS) }.map { it.id }.sorted())
        // The lips entry in the category counts matches the four lips products above.
        assertEquals(4, io { products.getCategoriesCount() }.single { it.categoryName == Category.LIPS.stringValue }.count)
        assertEquals(listOf("Aurora", "Nordic Bloom", "Velvet Line"), io { products.getBrands() }.map { it.brandName }.sorted())
        assertEquals("Velvet Line", io { products.getProductFromProductCode("38900") }.brand)
        // An unknown product code yields a product with an empty id, not null or an exception.
        assertEquals("", io { products.getProductFromProductCode("38999") }.id)
        // Concept C100 groups products 38900 and 38901.
        assertEquals(listOf("38900", "38901"), io { products.getConcept("C100") }!!.conceptProducts.map { it.productCode })
        assertTrue(io { products.searchInDatabaseConcept("Velvet Line", "lips") }.all { it.brandName == "Velvet Line" })
        assertEquals(listOf("C100"), io { products.searchInDatabaseForConceptByProduct("38901") }.map { it.conceptCode }.distinct())
    }

    @Test
    fun aFreshCatalogueIsSyncedAgainOnlyWhenForcedOrBeforeOnboarding() {
        graph.preferences.marketLocale = "sv-SE"
        val products = graph.products
        io { products.syncProducts() }
        graph.preferences.onboardingSeen = true
        // With the catalogue freshly synced and onboarding seen, an unforced sync is skipped and
        // says so.
        assertEquals("Products don't need fresh sync", io { products.syncProducts() }.data)
        assertEquals("Product sync successful", io { products.syncProducts(forceRefresh = true) }.data)
        graph.preferences.onboardingSeen = false
        // When onboarding is marked unseen, the sync runs again even though the catalogue is
        // fresh.
        assertEquals("Product sync successful", io { products.syncProducts() }.data)
        // a sync that fails keeps the catalogue it would have replaced
        System.setProperty(StubServer.SETTING, "http://127.0.0.1:1")
        // The forced sync on the graph built after the setting change cannot connect and returns
        // null data. The first graph still finds four lips products afterwards.
        assertNull(io { DataGraph(RuntimeEnvironment.getApplication()).products.syncProducts(forceRefresh = true) }.data)
        assertEquals(4, io { products.getProductsForCategory(Category.LIPS) }.size)
    }

    @Test
    fun refusedTokenIsRenewedAndTheRequestRetried() {
        // A stale token is stored so the first onboarding request is refused. The token
        // interceptor then gets a new token and retries, so all three steps arrive and the stored
        // value changes.
        graph.preferences.identityToken = "expired"
        val steps = io { graph.onboarding.getSteps() }
        assertEquals(3, steps.data!!.steps.size)
        assertNotEquals("expired", graph.preferences.identityToken)
    }

    @Test
    fun failuresBecomeErrorResults() {
        // A path the stub server does not serve gives an error whose message ends with
        // ":code:404".
        System.setProperty(StubServer.SETTING, "$server/nowhere")
        val notFound = io { DataGraph(RuntimeEnvironment.getApplication()).markets.getMarkets() }
        assertNull(notFound.data)
        assertTrue(notFound.error!!.message!!, notFound.error!!.message!!.endsWith(":code:404"))
        // Nothing listens on port 1, so the request throws and the error message starts with
        // "Throw".
        System.setProperty(StubServer.SETTING, "http://127.0.0.1:1")
        val unreachable = io { DataGraph(RuntimeEnvironment.getApplication()).markets.getMarkets() }
        assertTrue(unreachable.error!!.message!!, unreachable.error!!.message!!.startsWith("Throw"))
    }
}
