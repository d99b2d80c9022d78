package com.tallavia.makeupwizard.util

import com.tallavia.makeupwizard.data.network.Result
import retrofit2.Response

/**
 * A 2xx response becomes Success with its body; any other becomes Error with the status code and message.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Response<T>.result(): Result<T> =
    if (isSuccessful) Result.Success(body() as T) else Result.Error("Error ${code()} ${message()}")
