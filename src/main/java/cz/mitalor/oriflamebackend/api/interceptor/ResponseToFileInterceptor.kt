package cz.mitalor.oriflamebackend.api.interceptor

import android.os.Environment
import android.util.Log
import cz.mitalor.oriflamebackend.api.gson.GsonHelper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * WARNING: Interceptor doesn't change [RequestBody] and [ResponseBody].
 *
 * Interceptor saves global [okhttp3.Response]'s json body to file.
 * Files can be found in `.../Downloads/` directory.
 */
class ResponseToFileInterceptor : Interceptor {

	private val TAG = ResponseToFileInterceptor::class.java.simpleName

	private val EXTENSION = ".json"

	@Throws(IOException::class)
	override fun intercept(chain: Interceptor.Chain): Response {
		val uri = chain.request().url().uri()
		val filename = InterceptorHelper.getFilenameFromUrl(uri.toString())

		// Converting the response consumes its body, so the rebuilt mockedResponse is returned
		// instead of this one.
		val response = chain.proceed(chain.request())
		val mockResponse = InterceptorHelper.okhttpResponseToMockResponse(response)
		val mockedResponse = InterceptorHelper.mockResponseToOkhttpResponse(mockResponse)

		val jsonBody = GsonHelper.getInstance().toJson(mockResponse)
		// A save failure is only logged, and the response is still returned.
		tryToSaveFile(filename, jsonBody)

		return mockedResponse
	}

	/**
	 * Save content to file `{filename}.json` in Downloads directory
	 *
	 * @param filename - name of saved response file
	 */
	private fun tryToSaveFile(filename: String, content: String) {
		// This is the shared public Downloads directory. A failure to write there ends in the
		// catch below.
		val path = Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_DOWNLOADS
		)
		val file = File(path, "$filename$EXTENSION")

		try {
			file.createNewFile()
			// FileOutputStream truncates an existing file, so each save overwrites the previous
			// response for that URL.
			val fos = FileOutputStream(file)
			fos.use {
				fos.write(content.toByteArray())
				fos.flush()
			}
			Log.i(TAG, "Saved response to $file")

		} catch (ex: Exception) {
			Log.e(TAG, ex.localizedMessage, ex)
		}
	}
}
