/*
 * Rewrites each outgoing OkHttp request so its URL carries a language query parameter set to the
 * SDK's language, or "en" when that value is null.
 */
package app.network.rx

import com.elmera.trycore.ShiShiSdk
import okhttp3.Interceptor
import okhttp3.Response

object LanguageInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        // Add a "language" query parameter from SDK's language value
        val language = when (ShiShiSdk.language != null) {
            true -> ShiShiSdk.language!!
            else -> "en"
        }
        // addQueryParameter appends rather than replaces, so a URL that already has a language
        // parameter is sent with two values.
        val urlWithQuery = originalRequest.url().newBuilder().addQueryParameter("language", language).build()

        val newRequest = originalRequest.newBuilder().url(urlWithQuery).build()
        return chain.proceed(newRequest)
    }
}
