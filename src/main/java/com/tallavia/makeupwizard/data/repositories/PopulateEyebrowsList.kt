/*
 * Suspends on each deferred call in sequence and adds its items to eyebrowsResult, so earlier
 * calls' items come first.
 */
package com.tallavia.makeupwizard.data.repositories

import kotlinx.coroutines.Deferred

suspend fun <T> populateEyebrowsList(
    eyebrowsAsyncCalls: List<Deferred<List<T>?>>,
    eyebrowsResult: MutableList<T>
) {
    eyebrowsAsyncCalls.forEach { call ->
        val eyebrowsList: List<T> = call.await() ?: emptyList()
        eyebrowsResult.addAll(eyebrowsList)
    }
}
