/*
 * Covers the backend's token, login, account and password calls against the stub server. Each call
 * is checked both for its success value and for the error type a failure becomes. Client tokens
 * come from getAccessToken. User tokens come from credentials, a token URL, a market, or an
 * authorization code. Failures are checked with test().assertError, so they must arrive through
 * the call's result. The czech market and alice's credentials are shared by the tests, while the
 * auth body and client header are built fresh on each use.
 */
package cz.mitalor.oriflamebackend

import cz.mitalor.oriflamebackend.api.RequestHelper
import cz.mitalor.oriflamebackend.api.error.LoginClosedError
import cz.mitalor.oriflamebackend.api.error.ServerError
import cz.mitalor.oriflamebackend.api.error.WrongLoginCredentialsError
import cz.mitalor.oriflamebackend.libImplementation.TallaviaBackendLibraryImpl
import cz.mitalor.oriflamebackend.model.MarketItem
import cz.mitalor.oriflamebackend.model.account.exception.UserNotActivatedException
import cz.mitalor.oriflamebackend.model.account.exception.UserNotFoundException
import cz.mitalor.oriflamebackend.model.account.exception.UserTerminatedException
import cz.mitalor.oriflamebackend.model.forgot.ResetPasswordTo
import cz.mitalor.oriflamebackend.model.oauth.CredentialsModel
import cz.mitalor.oriflamebackend.util.constants.ConstantsProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import stubserver.StubServer

/** The token, login, account and password calls, against the sign-in stand-in of the stub server. */
@RunWith(RobolectricTestRunner::class)
class SignInCallsTest {
    private val backend = TallaviaBackendLibraryImpl().atStubServer()
    private val constants = ConstantsProvider.getInstance()
    /**
     * The market item used wherever a call is resolved through a market.
     */
    private val czech = MarketItem("cs-CZ", "Czech Republic", "Czech")
    private val alice = CredentialsModel("alice", "Secret1", "cz")

    /**
     * A new mutable copy of the config's user token body on each call, so no test shares or
     * changes the config's map.
     */
    private fun userAuthBody() = backend.getBackendConfig().userAccessTokenBody.map.toMutableMap()
    /**
     * A header over a fresh client token on each call. The result is nullable, which is why
     * callers use !!.
     */
    private fun clientAuthHeader() = RequestHelper.getAuthHeader(backend.getAccessToken().blockingGet())

    @Test
    fun clientAccessToken() {
        val token = backend.getAccessToken().blockingGet()
        assertEquals("Bearer client-CLIENT_ID_PLACEHOLDER", RequestHelper.getAuthHeader(token))
        // The token returned is checked as still valid.
        assertTrue(token.isValid)
        // the market's identity server, found through its identity config
        assertEquals(token.accessToken, backend.getAccessToken(czech).blockingGet().accessToken)
    }

    @Test
    fun refreshTokensByUserUrlMarketAndCode() {
        val url = constants.getAccessTokenUrl()!!
        val token = backend.getRefreshTokenByUser(url, alice, userAuthBody()).blockingGet()
        // Access and refresh tokens are compared as one pair.
        assertEquals("user-alice" to "refresh-alice", token.accessToken to token.refreshToken)
        assertEquals("Bearer user-alice", RequestHelper.getUserAuthHeader(token))
        // Refreshing through the same URL with a different body keeps the same user's access
        // token.
        assertEquals("user-alice", backend.getRefreshTokenByUrl(url, token, mutableMapOf("client_id" to "app")).blockingGet().accessToken)
        // Through the market the call works with an empty body.
        assertEquals("user-alice", backend.getRefreshTokenByMarket(czech, token, mutableMapOf()).blockingGet().accessToken)
        // The code is the login token that getLoginToken returns for alice in the test below.
        val code = mapOf("grant_type" to "authorization_code", "code" to "login-alice")
        assertEquals("refresh-alice", backend.getRefreshTokenByCode(czech, code).blockingGet().refreshToken)
        // A wrong password becomes WrongLoginCredentialsError.
        backend.getRefreshTokenByUser(url, CredentialsModel("alice", "guess", "cz"), userAuthBody()).test()
                .assertError(WrongLoginCredentialsError::class.java)
    }

    @Test
    fun loginTokenFromTheIdentityApi() {
        // The identity config check completes before the login token URL is read from the
        // constants.
        backend.checkIdentityConfigUrlChanged(czech).blockingGet()
        val url = constants.getLoginTokenUrl()
        // Each login is sent with a client auth header and the user and password as its body.
        fun login(user: String, password: String) =
                backend.getLoginToken(url, clientAuthHeader()!!, mapOf("username" to user, "password" to password))
        assertEquals("login-alice", login("alice", "Secret1").blockingGet().loginToken)
        // bob is unknown to the identity API, though the account call below knows him as
        // terminated.
        login("bob", "Secret2").test().assertError(UserNotFoundException::class.java)
        login("alice", "guess").test().assertError(WrongLoginCredentialsError::class.java)
    }

    @Test
    fun identityLoginStatusClosedBecomesItsError() {
        val auth = "Bearer user-alice"
        // The market's status URL is built from its locale, and cs-CZ answers as open.
        assertFalse(backend.getIdentityLoginStatus(constants.getIdentityLoginStatusUrl("cs-CZ"), auth).blockingGet().closed)
        // For sv-SE the closed status becomes a LoginClosedError that carries the server's
        // message.
        backend.getIdentityLoginStatus(constants.getIdentityLoginStatusUrl("sv-SE"), auth).test()
                .assertError { it is LoginClosedError && it.message == "Planned maintenance" }
    }

    @Test
    fun accountInfoOfAnActiveUser() {
        val info = backend.getAccountInfoByUser(alice, backend.getAccessToken().blockingGet()).blockingGet()
        // An active user's account info carries the consultant id.
        assertEquals(1001, info.consultantId)
    }

    @Test
    fun nonActiveAccountsBecomeTheirExceptions() {
        val token = backend.getAccessToken().blockingGet()
        // Account lookups need only the login and a client token, so the password is left empty.
        fun info(login: String) = backend.getAccountInfoByUser(CredentialsModel(login, "", "cz"), token).test()
        info("bob").assertError(UserTerminatedException::class.java)
        // customer status "not activated", and a blocked login
        info("carol").assertError(UserNotActivatedException::class.java)
        // Both dan and carol become UserNotActivatedException.
        info("dan").assertError(UserNotActivatedException::class.java)
        // eve's account answer becomes a generic ServerError.
        info("eve").assertError(ServerError::class.java)
        info("nobody").assertError(UserNotFoundException::class.java)
        // an outage's 503 is an error too, not an empty account
        StubServer.down = true
        // With the server down, the lookup fails with a ServerError instead of completing. finally
        // restores the server for the other tests.
        try {
            info("alice").assertError(ServerError::class.java)
        } finally {
            StubServer.down = false
        }
    }

    @Test
    fun forgotPasswordOfKnownUsersOnly() {
        val auth = clientAuthHeader()!!
        // The ecommerce call reports true for a known user and false for an unknown one, with no
        // error either way.
        assertTrue(backend.getForgotPasswordEC(constants.getEcommerceAccountSendTemporaryPasswordUrl("cz", "alice")!!, auth).blockingGet())
        assertFalse(backend.getForgotPasswordEC(constants.getEcommerceAccountSendTemporaryPasswordUrl("cz", "nobody")!!, auth).blockingGet())
        // The forgot-password URL is the shop base plus the forgot path, and the login is appended
        // to it.
        val forgot = constants.getEshopUrl("cz") + constants.getEshopApiForgot()
        // The UAT headers are derived from the URL they go with.
        assertTrue(backend.getForgotPassword(forgot + "alice", RequestHelper.getUatHeaders(forgot)).blockingGet())
        assertFalse(backend.getForgotPassword(forgot + "nobody", RequestHelper.getUatHeaders(forgot)).blockingGet())
    }

    @Test
    fun resetPasswordNeedsTheTemporaryPassword() {
        val url = constants.getResetPasswordUrl("cz")
        // The correct temporary password lets the reset complete.
        backend.resetPassword(url, "Bearer user-alice", "alice", ResetPasswordTo("tmp-4821", "Secret9")).test().assertComplete()
        // A wrong temporary password fails with the HTTP error itself.
        backend.resetPassword(url, "Bearer user-alice", "alice", ResetPasswordTo("tmp-0000", "Secret9")).test()
                .assertError(HttpException::class.java)
    }
}
