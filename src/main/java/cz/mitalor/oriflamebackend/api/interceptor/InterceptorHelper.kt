package cz.mitalor.oriflamebackend.api.interceptor

import cz.mitalor.oriflamebackend.model.MockResponse
import java.io.IOException
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody

object InterceptorHelper {

    /**
     * This is applied after lowercasing, so uppercase letters are kept as lowercase rather than
     * replaced.
     */
    private val filenameRegex = "[^a-z0-9_]".toRegex()
    private var CONTENT_TYPE = "application/json"

    /**
     * Get filename based on request url, replace unwanted characters with `_`, so only
     * lowercase alphanumeric characters and underscore are used.
     *
     * @param url - url of request
     * @return String filename without extension
     */
    fun getFilenameFromUrl(url: String): String {
        val prefix = replaceUnwantedCharacters(getSubDomain(url))

        return if (url.contains("iframe/sso.aspx")) {
            "${prefix}_iframe_sso_aspx"
        } else {
            // Needs at least one "/" in the URL. Any query string stays part of the last segment,
            // with its symbols turned into "_".
            val segments = url.split("/")
            "${prefix}_${replaceUnwantedCharacters("${segments[segments.size - 2]}_${segments.last()}")}"
        }
    }

    /**
     * Get subdomain for prefix of file aka. <appid> for <appid>.example
     *
     * @param url to take subdomain from
     */
    private fun getSubDomain(url: String): String {
        val segments = url.split(".")[0].split("/")
        return segments[segments.size - 1]
    }

    private fun replaceUnwantedCharacters(string: String): String {
        return string.toLowerCase().replace(filenameRegex, "_")
    }

    fun mockResponseToOkhttpResponse(mock: MockResponse): Response = Response.Builder()
        .code(mock.code)
        .message(mock.message)
        .request(getRequestFromMockResponse(mock))
        .protocol(mock.protocol)
        .headers(mock.headers)
        .apply {
            // The body is always labelled application/json, whatever the saved headers say.
            if (mock.body != null) {
                body(
                    ResponseBody.create(
                        MediaType.parse("$CONTENT_TYPE"),
                        mock.body!!.toByteArray()
                    )
                )
            } else {
                body(null)
            }
        }
        .build()

    /**
     * Create Request instance from [MockResponse]. Request instance is needed to create
     * success Response.
     */
    private fun getRequestFromMockResponse(mock: MockResponse): Request {
        // The method is POST whenever the mock has a body, with the response body reused as the
        // request body. Otherwise it is GET.
        return Request.Builder().apply {
            url(mock.url)
            if (mock.body != null) {
                post(RequestBody.create(MediaType.parse("$CONTENT_TYPE"), mock.body!!))
            }
        }.build()
    }

    @Throws(IOException::class)
    fun okhttpResponseToMockResponse(resp: Response): MockResponse {
        // string() reads and closes the original body, so resp's body cannot be read again
        // afterwards.
        val headers: Headers = resp.headers()
        val protocol: Protocol = resp.protocol()
        return MockResponse(
            resp.code(),
            resp.message(),
            protocol,
            resp.request().url().toString(),
            resp.body()?.string(),
            headers
        )
    }
}
