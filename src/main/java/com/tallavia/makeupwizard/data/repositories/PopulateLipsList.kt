/*
 * Awaits each deferred call in list order and appends its items to lipsResult; a null list adds
 * nothing.
 */
package com.tallavia.makeupwizard.data.repositories

import kotlinx.coroutines.Deferred

suspend fun <T> populateLipsList(
    lipsAsyncCalls: List<Deferred<List<T>?>>,
    lipsResult: MutableList<T>
) {
    lipsAsyncCalls.forEach {
        val it = it.await() ?: listOf()
        lipsResult.addAll(it)
    }
}
