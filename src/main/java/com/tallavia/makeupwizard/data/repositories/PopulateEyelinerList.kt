/*
 * Merges each awaited list into eyelinerResult in call order.
 */
package com.tallavia.makeupwizard.data.repositories

import kotlinx.coroutines.Deferred

suspend fun <T> populateEyelinerList(
    eyelinerAsyncCalls: List<Deferred<List<T>?>>,
    eyelinerResult: MutableList<T>
) {
    eyelinerAsyncCalls.forEach { call ->
        val eyelinerList = call.await() ?: emptyList<T>()
        eyelinerResult.addAll(eyelinerList)
    }
}
