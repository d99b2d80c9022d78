/*
 * Wraps an outcome: Success always carries data with no message, while Error carries a message and
 * may carry data.
 */
package com.tallavia.makeupwizard.data.network

sealed class Result<out T>(val data: T? = null, val message: String? = null) {
    class Success<out T>(data: T) : Result<T>(data = data)
    class Error<out T>(message: String, data: T? = null) : Result<T>(data = data, message = message)
}
