/*
 * Holds an HTTP response's code, message, protocol, URL, headers and nullable body as plain data.
 */
package cz.mitalor.oriflamebackend.model

import okhttp3.Headers
import okhttp3.Protocol

data class MockResponse(val code: Int,
                        val message: String,
                        val protocol: Protocol,
                        val url: String,
                        val body: String?,
                        val headers: Headers)
