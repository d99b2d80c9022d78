/*
 * Wraps a suspending Retrofit call so that its response, or any exception it throws, comes back as
 * a Result.
 */
package com.tallavia.makeupwizard.data.repositories

import com.tallavia.makeupwizard.data.network.Result
import com.tallavia.makeupwizard.util.result
import retrofit2.HttpException
import retrofit2.Response

open class BaseNetworkRepository {

    suspend fun <T> performCall(call: suspend () -> Response<T>): Result<T> {
        return try {
            call().result()
        } catch (exception: HttpException) {
            // The status code is appended, so a 404 yields a message ending in :code:404.
            Result.Error("Exception ${exception.message}:code:${exception.code()}")
        } catch (throwable: Throwable) {
            Result.Error("Throw ${throwable.message}")
        }
    }
}
