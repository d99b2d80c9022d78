/*
 * Appends every awaited list to contourResult in the order of the calls, not their completion
 * order.
 */
package com.tallavia.makeupwizard.data.repositories

import kotlinx.coroutines.Deferred

suspend fun <T> populateContourList(
    contourAsyncCalls: List<Deferred<List<T>?>>,
    contourResult: MutableList<T>
) {
    contourAsyncCalls.forEach { call ->
        val contourList = call.await() ?: emptyList<T>()
        contourResult.addAll(contourList)
    }
}
