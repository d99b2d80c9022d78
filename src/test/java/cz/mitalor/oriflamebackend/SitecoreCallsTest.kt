/*
 * Tests the backend library's reads of markets, labels, timestamps, settings, versions and app
 * suite data against a local stub server that atStubServer points the library's custom URLs at.
 * Each test resolves the returned Rx single with blockingGet, so results are checked
 * synchronously, and test().assertError checks a failure without throwing it. One test goes
 * through the static callback facade instead of the library instance. The last test changes the
 * identity URL held by the ConstantsProvider singleton, so that state outlives the test instance.
 */
package cz.mitalor.oriflamebackend

import cz.mitalor.oriflamebackend.api.error.ServerError
import cz.mitalor.oriflamebackend.libImplementation.TallaviaBackendLibraryImpl
import cz.mitalor.oriflamebackend.model.MarketItem
import cz.mitalor.oriflamebackend.model.SettingsValues
import cz.mitalor.oriflamebackend.model.account.AccountMode
import cz.mitalor.oriflamebackend.util.constants.ConstantsProvider
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class SitecoreCallsTest {
    /**
     * JUnit makes a new test instance for each method, so every test gets a freshly configured
     * library; atStubServer returns the same instance so the call can be chained.
     */
    private val backend = TallaviaBackendLibraryImpl().atStubServer()
    private val czech = MarketItem("cs-CZ", "Czech Republic", "Czech")
    private val swedish = MarketItem("sv-SE", "Sverige", "Svenska")

    /**
     * Appending Z makes Instant.parse read the local time text as UTC, so expectations compare in
     * the same epoch milliseconds the library reports.
     */
    private fun utc(time: String) = Instant.parse(time + "Z").toEpochMilli()

    @Test
    fun marketsWithAndWithoutTheGlobalEntry() {
        val markets = backend.getAllMarkets().blockingGet()
        // The full list has four IDs including api4, while the list without the global entry has
        // only three locales, one per country.
        assertEquals(listOf("api4", "cz", "gb", "se"), markets.markets.map { it.marketID })
        assertEquals(listOf("cs-CZ", "en-GB", "sv-SE"), markets.marketsWithoutGlobal.map { it.locale })
    }

    @Test
    fun marketFieldsComeFromCountryAndLanguageOrFromTheName() {
        // Keyed by locale so each market is checked by name; getValue throws on a missing locale,
        // which fails the test.
        val markets = backend.getAllMarkets().blockingGet().markets.associateBy { it.locale }
        with(markets.getValue("cs-CZ")) {
            assertEquals("Czech Republic" to "Czech", country to language)
            assertEquals("facebook,instagram", socialNetworks)
            assertTrue(isEcommerce)
        }
        with(markets.getValue("sv-SE")) {
            assertEquals("Sverige" to "Svenska", country to language)
            assertEquals("facebook", socialNetworks)
        }
        // A market without social networks gives null rather than an empty string.
        assertNull(markets.getValue("en-GB").socialNetworks)
    }

    @Test
    fun labelsOfALocaleWithTheirNewestUpdate() {
        val labels = backend.getAllLabels("cs-CZ").blockingGet()
        // the list value is no label
        assertEquals(listOf("lblOk=OK", "lblCancel=Zrušit", "lblTakePhoto=Vyfotit"), labels.labels.map { it.toString() })
        // lastUpdated is the newest update time among the locale's labels.
        assertEquals(utc("2020-03-05T12:30:00"), labels.lastUpdated.time)
        // the newest date of one locale does not carry over to the next load
        assertEquals(utc("2020-02-10T09:00:00"), backend.getAllLabels("sv-SE").blockingGet().lastUpdated.time)
    }

    @Test
    fun timestampsAreTheNewestUpdates() {
        assertEquals(utc("2020-03-05T12:30:00"), backend.getLabelsTimestamp("cs-CZ").blockingGet().timestamp)
        // For the same locale the markets timestamp differs from the labels one, so each call
        // reads its own source.
        assertEquals(utc("2020-03-02T08:00:00"), backend.getMarketsTimestamp("cs-CZ").blockingGet().timestamp)
    }

    @Test
    fun settingsValuesOfAMarket() {
        // Settings are looked up by market ID such as se or cz, not by locale as labels and app
        // suite data are.
        val values = backend.getSettingsValues("se").blockingGet()
        assertEquals("disabled" to "pro", values.mode_selector to values.default_mode)
        assertEquals(false, values.TermsEnabled)
        assertEquals("se-access", values.vuforiaClientAccessKey)
        assertEquals(true, backend.getSettingsValues("cz").blockingGet().TermsEnabled)
        // An unknown market ID fails the single with ServerError.
        backend.getSettingsValues("de").test().assertError(ServerError::class.java)
    }

    /**
     * Both calls are deprecated; they must agree with getSettingsValues, with cz enabled and terms
     * on, se disabled with pro as default and terms off.
     */
    @Suppress("DEPRECATION")
    @Test
    fun modeSelectorAndTermsReadTheSameSettings() {
        assertTrue(backend.getModeSelectorConfig(czech).blockingGet().isEnabled)
        with(backend.getModeSelectorConfig(swedish).blockingGet()) {
            assertFalse(isEnabled)
            assertEquals(AccountMode.PRO_MODE, defaultMode)
        }
        assertTrue(backend.getTermsConfig(czech).blockingGet())
        assertFalse(backend.getTermsConfig(swedish).blockingGet())
    }

    @Test
    fun availableVersions() {
        // Every level of the response may be null, so a missing level turns both sides into null
        // and fails the comparison instead of throwing.
        val versions = backend.getAvailableVersions("beauty").blockingGet().items?.versionsAndroid?.values
        assertEquals("4.2" to "4.0", versions?.current to versions?.minimal)
    }

    @Test
    fun appSuiteDataOfACountry() {
        val items = backend.getAppSuiteData("cs-CZ").blockingGet().Items
        assertEquals("Stáhnout", items?.labels?.Values?.lblDownload)
        // Applications come in the order of the response.
        assertEquals(listOf("com.tallavia.makeupwizard", "com.tallavia.catalogue", "com.tallavia.business"),
                items?.applications?.map { it.Values?.androidID })
        // Great Britain is served by the UK site
        assertEquals("Catalogue", backend.getAppSuiteData("en-GB").blockingGet().Items?.applications?.single()?.Values?.title)
    }

    @Test
    fun callbackFacadeDeliversResultsAndErrors() {
        val delivered = mutableListOf<Any>()
        val callback = object : TallaviaBackendLibraryCallbacks.RequestCallback<SettingsValues> {
            override fun onSuccess(result: SettingsValues) { delivered += result.mode_selector!! }
            override fun onError(throwable: Throwable) { delivered += throwable }
        }
        // The assertions below read the list right after these calls with nothing waiting, so they
        // rely on the facade calling back before it returns.
        TallaviaBackendLibraryCallbacks.getSettingsValues("cz", callback)
        TallaviaBackendLibraryCallbacks.getSettingsValues("de", callback)
        assertEquals("enabled", delivered[0])
        assertTrue(delivered[1] is ServerError)
    }

    @Test
    fun identityConfigUrlChangeIsReportedOnce() {
        // Clearing the stored identity URL makes the first check see a change; the second check
        // finds the URL the first stored and reports none.
        ConstantsProvider.getInstance().setIdentityApiUrl("")
        assertTrue(backend.checkIdentityConfigUrlChanged(czech).blockingGet())
        assertFalse(backend.checkIdentityConfigUrlChanged(czech).blockingGet())
        // The login token URL is then built from the stub server's identity host.
        assertEquals("${StubServer.start()}/identity.shop.example/api/login/token", ConstantsProvider.getInstance().getLoginTokenUrl())
    }
}
