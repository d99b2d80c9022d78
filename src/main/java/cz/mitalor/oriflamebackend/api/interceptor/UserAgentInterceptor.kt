/*
 * Rewrites each outgoing request's User-Agent header as the previous value, the library agent and
 * an optional custom suffix joined by spaces, then passes the rebuilt request down the chain.
 */
package cz.mitalor.oriflamebackend.api.interceptor

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class UserAgentInterceptor(private val customUserAgent: String?): Interceptor {

	companion object {
		// Library name/library version
		const val libAgent = "BackendLibAndroid/0.3.1"
		const val userAgentHeaderName = "User-Agent"
	}

	@Throws(IOException::class)
	override fun intercept(chain: Interceptor.Chain): Response {
		// Request customization: add request headers
		val prevAgent: String = chain.request()?.headers()?.get(userAgentHeaderName) ?: ""
		val requestBuilder: Request.Builder = chain.request().newBuilder()

		// With no earlier header and a null custom value this yields " BackendLibAndroid/0.3.1 ",
		// with a leading and a trailing space.
		val agent = StringBuilder()
			.append(prevAgent)
			.append(" ")
			.append(libAgent)
			.append(" ")
			.append(customUserAgent ?: "")
			.toString()

		// header() replaces any existing User-Agent value instead of adding a second one.
		requestBuilder.header(userAgentHeaderName, agent)

		// Add the new user agent header to the request.
		val request = requestBuilder.build()
		return chain.proceed(request)
	}
}
