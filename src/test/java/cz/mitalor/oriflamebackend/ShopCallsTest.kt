/*
 * Runs a signed-in user's shop calls against the stub server: basket quantity from login cookies,
 * payment data, push registration, and image recognition metadata of a catalogue page. An
 * interceptor registered in init changes every request before it is sent. Calls that need a user
 * token fetch one through aliceToken first. Each result is awaited with blockingGet, and expected
 * failures are checked through test(), where the error must arrive through the call's result
 * rather than being thrown.
 */
package cz.mitalor.oriflamebackend

import com.tallavia.makeupwizard.util.serverUrl
import cz.mitalor.oriflamebackend.api.RetrofitHelper
import cz.mitalor.oriflamebackend.api.error.ServerError
import cz.mitalor.oriflamebackend.api.error.SiteCoreError
import cz.mitalor.oriflamebackend.libImplementation.TallaviaBackendLibraryImpl
import cz.mitalor.oriflamebackend.model.azure.DataForAzurePushModel
import cz.mitalor.oriflamebackend.model.oauth.CredentialsModel
import cz.mitalor.oriflamebackend.model.sitecore.PageInformation
import cz.mitalor.oriflamebackend.util.constants.ConstantsProvider
import okhttp3.Interceptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Basket, payment, push and image recognition calls of a signed-in user. */
@RunWith(RobolectricTestRunner::class)
class ShopCallsTest {
    private val backend = TallaviaBackendLibraryImpl().atStubServer()

    init {
        // what the stub server needs of a request that the real servers take as it is: the notification centre's
        // host (fixed by the environment) turned to the stub server, and the query's braces percent-encoded (the
        // JDK's HTTP server refuses them)
        RetrofitHelper.addInterceptor(Interceptor { chain ->
            val request = chain.request()
            // Braces are percent-encoded anywhere in the URL string, for example "{x}" becomes
            // "%7Bx%7D".
            val url = request.url().toString().replace("{", "%7B").replace("}", "%7D")
            // Only requests to env-live.example are sent through serverUrl. Every other URL keeps
            // its host.
            chain.proceed(request.newBuilder().url(if (request.url().host() == "env-live.example") serverUrl(url) else url).build())
        })
    }

    /**
     * A user token for alice. The config's access token body is copied into a new mutable map, so
     * the config's own map is not the one handed to the call.
     */
    private fun aliceToken() = backend.getRefreshTokenByUser(ConstantsProvider.getInstance().getAccessTokenUrl()!!,
            CredentialsModel("alice", "Secret1", "cz"), backend.getBackendConfig().userAccessTokenBody.map.toMutableMap()).blockingGet()

    @Test
    fun basketQuantityWithTheCookiesOfTheOrisalesLogin() {
        val login = backend.orisalesLoginRequest("cz", "alice", "Secret1").blockingGet()
        // The login returns the session cookie as the server set it, attributes included.
        assertEquals(listOf("JSESSIONID=session-alice; Path=/"), login.cookiesList)
        val cookies = backend.getOrisalesLoginCookies("cz", login.jSessionId!!).blockingGet()
        // The follow-up call returns the session cookie plus the shop cookie.
        assertEquals(listOf("JSESSIONID=session-alice; Path=/", "ESHOP=eshop-alice; Path=/"), cookies)
        // Each cookie is cut to its name=value part before the first ";" and joined, giving
        // "JSESSIONID=session-alice; ESHOP=eshop-alice".
        val quantity = backend.getActualBasketQuantity("cz", cookies.joinToString("; ") { it.substringBefore(";") }).blockingGet()
        assertEquals(3, quantity.itemsCount)
        // A wrong password still yields a result, flagged as bad credentials, not an error.
        assertTrue(backend.orisalesLoginRequest("cz", "alice", "guess").blockingGet().isLoginFailedByBadCredentials)
    }

    @Test
    fun paymentDataOfTheUsersOrder() {
        val token = aliceToken()
        val payment = backend.getPaymentData("cz", "1001", "5001", token).blockingGet()
        assertEquals("WeChatPay", payment.providerName)
        assertEquals("pre-5001" to "Sign=WXPay", payment.providerParameters?.prepayId to payment.providerParameters?.sPackage)
        // An order that does not match the user's comes back as a ServerError.
        backend.getPaymentData("cz", "1001", "5002", token).test().assertError(ServerError::class.java)
    }

    @Test
    fun pushRegistration() {
        val model = DataForAzurePushModel("beauty-template", "beauty", 1, null, "device-7", arrayOf("cz"), "alice")
        // The server's answer is a registration id built from the device id.
        assertEquals("registration-device-7", backend.registerPushNotifications(model).blockingGet())
    }

    @Test
    fun imageRecoMetadataOfACataloguePage() {
        // Image recognition uses a client token, not a user token.
        val token = backend.getAccessToken().blockingGet()
        // The page code is parsed into its parts. !! fails the test if it cannot be parsed.
        val page = PageInformation.parsePageInformation("CZ_C2020_P12")!!
        assertEquals("38493", backend.getSiteCoreImageRecoResponse(page, token).blockingGet().productCode)
        // An unknown page comes back as a SiteCoreError rather than an empty result.
        backend.getSiteCoreImageRecoResponse(PageInformation("cz", "c2020", "p99"), token).test().assertError(SiteCoreError::class.java)
    }
}
