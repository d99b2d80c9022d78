/*
 * Awaits each call in turn and appends its items to liplinerResult; an empty call list leaves the
 * result unchanged.
 */
package com.tallavia.makeupwizard.data.repositories

import kotlinx.coroutines.Deferred

suspend fun <T> populateLiplinerList(
    liplinerAsyncCalls: List<Deferred<List<T>?>>,
    liplinerResult: MutableList<T>
){
    liplinerAsyncCalls.forEach { call ->
        val liplinerList = call.await() ?: emptyList<T>()
        liplinerResult.addAll(liplinerList)
    }
}
