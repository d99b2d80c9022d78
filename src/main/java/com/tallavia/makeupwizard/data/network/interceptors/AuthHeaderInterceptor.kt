package com.tallavia.makeupwizard.data.network.interceptors

import com.tallavia.makeupwizard.data.prefs.PreferenceStorage
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the stored identity token as a bearer Authorization header; without a token the request goes out as it is.
 */
class AuthHeaderInterceptor(private val preferenceStorage: PreferenceStorage) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = preferenceStorage.identityToken ?: return chain.proceed(chain.request())
        return chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
    }
}
