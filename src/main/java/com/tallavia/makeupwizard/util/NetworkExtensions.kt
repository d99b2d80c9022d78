package com.tallavia.makeupwizard.util

import com.tallavia.makeupwizard.data.network.Result
import retrofit2.Response

/**
 * A 2xx response becomes Success with its body; any other becomes Error with the status message and, after
 * ":code:", the status code, the form BaseNetworkRepository gives HTTP failures.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Response<T>.result(): Result<T> =
    if (isSuccessful) Result.Success(body() as T) else Result.Error("Error ${message()}:code:${code()}")
