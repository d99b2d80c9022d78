/*
 * Flattens the awaited foundation lists into foundationResult in call order, so calls returning
 * [a] and null leave [a].
 */
package com.tallavia.makeupwizard.data.repositories

import kotlinx.coroutines.Deferred

suspend fun <T> populateFoundationList(
    foundationAsyncCalls: List<Deferred<List<T>?>>,
    foundationResult: MutableList<T>
) {
    foundationAsyncCalls.forEach { foundationCall ->
        val shadowList = foundationCall.await() ?: emptyList<T>()
        foundationResult.addAll(shadowList)
    }
}
