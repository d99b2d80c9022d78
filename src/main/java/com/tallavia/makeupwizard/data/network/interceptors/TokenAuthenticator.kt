package com.tallavia.makeupwizard.data.network.interceptors

import com.tallavia.makeupwizard.data.network.ApiIdentityTokenInterface
import com.tallavia.makeupwizard.data.prefs.PreferenceStorage
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * On a 401, fetches a new identity token, stores it and retries the request once with it.
 */
class TokenAuthenticator(
    private val preferenceStorage: PreferenceStorage,
    private val api: ApiIdentityTokenInterface
) : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? {
        // A retry that was refused again gives up instead of asking for tokens without end.
        if (response.priorResponse() != null) return null
        val token = api.getIdentityToken(mapOf("grant_type" to "client_credentials")).execute().body()?.accessToken
            ?: return null
        preferenceStorage.identityToken = token
        return response.request().newBuilder().header("Authorization", "Bearer $token").build()
    }
}
