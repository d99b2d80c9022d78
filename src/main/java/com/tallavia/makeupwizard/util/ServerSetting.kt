package com.tallavia.makeupwizard.util

import cz.mitalor.oriflamebackend.api.RetrofitHelper
import cz.mitalor.oriflamebackend.util.constants.ConstantsProvider
import cz.mitalor.oriflamebackend.util.constants.CustomUrlsConstants

/**
 * The one setting that points the app's servers at another machine: when the system property "makeupwizard.server"
 * holds a base URL (the tests and the start command set it to the stub server on this machine), a server URL becomes
 * that base followed by the URL's own host and path. Unset, the URL stays as it is.
 */
fun serverUrl(url: String): String =
    System.getProperty("makeupwizard.server")?.let { url.replaceFirst(Regex("^https?://"), "$it/") } ?: url

/**
 * Points the backend library's hosts at the setting's server, as a caller with its own endpoints does: its CUSTOM
 * constants, and the one interceptor it takes for the notification centre's fixed host. Unset, it keeps its LIVE hosts.
 */
fun pointBackendLibrary() {
    if (System.getProperty("makeupwizard.server") == null) return
    ConstantsProvider.setType(ConstantsProvider.ConstantsType.CUSTOM, null)
    ConstantsProvider.setCustomConstantsUrls(CustomUrlsConstants.CustomUrls(serverUrl("https://shop.example/cc/"),
        serverUrl("https://shop.example/XX/"), serverUrl("https://identity.shop.example/identity"),
        serverUrl("https://eshop.shop.example/XX/")))
    RetrofitHelper.addInterceptor { chain ->
        val request = chain.request()
        val url = request.url().toString()
        chain.proceed(if (request.url().host() == "env-live.example") request.newBuilder().url(serverUrl(url)).build() else request)
    }
}
