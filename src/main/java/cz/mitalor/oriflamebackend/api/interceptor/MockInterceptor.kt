package cz.mitalor.oriflamebackend.api.interceptor

import android.content.Context
import android.util.Log
import cz.mitalor.oriflamebackend.api.gson.GsonHelper
import cz.mitalor.oriflamebackend.model.MockResponse
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Mock interceptor to use saved json files instead of sending requests to real API.
 * Interceptor doesn't change [RequestBody] and [ResponseBody], it uses data in JSON file
 * for response even if request doesn't match the saved request.
 *
 *
 * Folder: .../app/src/main/res/raw/
 * File example: appabc123_subscribepage_3.json
 *                  subdomain_ + last two url segments
 *
 * Request which will be replaced by file mentioned above:
 * `https://appabc123.example/iPhoneService/SubscribePage/3`
 *
 * Call MockInterceptor in [cz.mitalor.oriflamebackend.api.RetrofitHelper.addInterceptor] or in `Application` class
 */
class MockInterceptor(private val context: Context) : Interceptor {

    private val TAG = MockInterceptor::class.java.simpleName

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val uri = chain.request().url().uri()
        // The file name depends on the URL only. Requests that differ only in method or body map
        // to the same file.
        val filename = InterceptorHelper.getFilenameFromUrl(uri.toString())

        val mockJson: String?
        val response: Response

        // A missing file falls back to the real network in the else branch.
        mockJson = tryToReadFile(filename)

        if (mockJson != null) {
            Log.i(TAG, "Json response: $mockJson")
            // The file must hold a whole serialized MockResponse, like the ones
            // ResponseToFileInterceptor writes, not just the raw response body.
            val mockResponse = GsonHelper.getInstance().fromJson(mockJson, MockResponse::class.java)
            response = InterceptorHelper.mockResponseToOkhttpResponse(mockResponse)
        } else {
            Log.e(TAG, "Json response not found: $filename")
            response = chain.proceed(chain.request())
        }

        return response
    }

    /**
     * Try to find and read file `/res/raw/{filename}.json`
     *
     * @param filename - name of saved response file
     */
    @Throws(IOException::class)
    private fun tryToReadFile(filename: String): String? {
        // getIdentifier returns 0 when no resource has that name.
        val resourceId = context.resources.getIdentifier(filename, "raw", context.packageName)

        if (resourceId > 0) {
            return readFile(resourceId)
        }

        return null
    }

    /**
     * Read file and return it's content, up to the first empty line
     *
     * @param resourceId - id of resource
     */
    @Throws(IOException::class)
    private fun readFile(resourceId: Int): String {
        val jsonBuilder = StringBuilder()
        val inputStream = context.resources.openRawResource(resourceId)
        val reader = BufferedReader(InputStreamReader(inputStream))

        reader.use {
            var line = reader.readLine()
            // Reading stops at the first empty line, so saved JSON must not contain blank lines. Line
            // endings become "\n".
            while (line != null && line.isNotEmpty()) {
                jsonBuilder.append(line + "\n")
                line = reader.readLine()
            }
        }

        return jsonBuilder.toString()
    }
}
