/*
 * Checks the URLs that the live constants build for a market and an environment. The backend's
 * setters configure the shared ConstantsProvider instance, so each URL read follows the config set
 * last. First a staging suffix puts "-stg" hosts in the URLs and makes isUat true. Then a config
 * built with no suffix gives the production hosts, and isUat turns false.
 */
package cz.mitalor.oriflamebackend

import cz.mitalor.oriflamebackend.libImplementation.TallaviaBackendLibraryImpl
import cz.mitalor.oriflamebackend.model.EnvironmentSuffix
import cz.mitalor.oriflamebackend.util.BackendConfigFactory
import cz.mitalor.oriflamebackend.util.constants.ConstantsProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class LiveConstantsTest {

    @Test
    fun liveUrlsCarryTheMarketAndTheEnvironment() {
        val backend = TallaviaBackendLibraryImpl()
        backend.setConstantsType(ConstantsProvider.ConstantsType.LIVE)
        backend.setBackendConfig(BackendConfigFactory.Builder().setEnvironmentSuffix(EnvironmentSuffix.STAGING).build())
        // The shared instance the two setters above configured.
        val live = ConstantsProvider.getInstance()
        // gb and ie are served by the UK site; under staging the global market is "we"
        assertEquals("https://uk-stg.retailer.example/api/online/appsuite/settings", live.getAppSuiteUrl("en-IE"))
        // The markets URL takes no market and always uses the global host.
        assertEquals("https://we-stg.retailer.example/api/online/beauty/EnabledMarkets", live.getMarketsUrl())
        assertEquals("https://cz-stg.retailer.example/system/ajax/Basket/GetActualBasketQuantity", live.getBasketQuantityUrl("cz"))
        // isUat is decided from the URL string itself, here a staging host.
        assertTrue(live.isUat(live.getAppSuiteUrl("cz")))

        // A builder with no environment suffix set.
        backend.setBackendConfig(BackendConfigFactory.Builder().build())
        // ru is served from its own domain, unlike the "-stg" style hosts above.
        assertEquals("https://www.retailer-ru.example/api/online/appsuite/settings", live.getAppSuiteUrl("ru"))
        assertEquals("https://cc.retailer.example/api/online/beauty/EnabledMarkets", live.getMarketsUrl())
        assertFalse(live.isUat(live.getAppSuiteUrl("cz")))
    }
}
