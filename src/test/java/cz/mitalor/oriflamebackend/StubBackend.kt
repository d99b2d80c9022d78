package cz.mitalor.oriflamebackend

import cz.mitalor.oriflamebackend.libImplementation.AbstractTallaviaBackendLibrary
import cz.mitalor.oriflamebackend.util.BackendConfigFactory
import cz.mitalor.oriflamebackend.util.constants.ConstantsProvider
import cz.mitalor.oriflamebackend.util.constants.CustomUrlsConstants
import stubserver.StubServer

/** Sets the library up as a caller with its own endpoints does: CUSTOM constants, here pointed at the stub server. */
fun <T : AbstractTallaviaBackendLibrary> T.atStubServer(): T {
    val server = StubServer.start()
    setConstantsType(ConstantsProvider.ConstantsType.CUSTOM)
    setCustomConstantsUrls(CustomUrlsConstants.CustomUrls(
            globalMarketAuthority = "$server/shop.example/cc/",
            baseUrl = "$server/shop.example/XX/",
            defaultIdentityUrl = "$server/identity.shop.example/identity",
            eshopApiUrl = "$server/eshop.shop.example/XX/"))
    setBackendConfig(BackendConfigFactory.Builder().setLoggingEnabled(false).build())
    return this
}
