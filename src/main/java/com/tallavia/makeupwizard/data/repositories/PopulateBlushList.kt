/*
 * Awaits each deferred call in list order and appends its items to the shared result; null results
 * add nothing.
 */
package com.tallavia.makeupwizard.data.repositories

import kotlinx.coroutines.Deferred

suspend fun <T> populateBlushList(
    blushAsyncCalls: List<Deferred<List<T>?>>,
    blushResult: MutableList<T>
) {
    blushAsyncCalls.forEach { call ->
        val blushList = call.await() ?: emptyList<T>()
        blushResult.addAll(blushList)
    }
}
