/*
 * Awaits every deferred call in order and adds its items to mascaraResult, treating a null list as
 * empty.
 */
package com.tallavia.makeupwizard.data.repositories

import kotlinx.coroutines.Deferred

suspend fun <T> populateMascaraList(
    mascaraAsyncCalls: List<Deferred<List<T>?>>,
    mascaraResult: MutableList<T>
) {
    mascaraAsyncCalls.forEach {
        val it = it.await() ?: listOf()
        mascaraResult.addAll(it)
    }
}
