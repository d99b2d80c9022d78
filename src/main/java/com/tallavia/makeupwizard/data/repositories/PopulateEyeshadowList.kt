/*
 * Awaits each call in order and appends its items to eyeshadowResult.
 */
package com.tallavia.makeupwizard.data.repositories

import kotlinx.coroutines.Deferred

suspend fun <T> populateEyeshadowList(
    eyeshadowAsyncCalls: List<Deferred<List<T>?>>,
    eyeshadowResult: MutableList<T>
) {
    // This is an alias, not a copy, so additions land in the caller's list.
    val eyeshadowList: MutableList<T> = eyeshadowResult
    for (eyeshadowCall in eyeshadowAsyncCalls) {
        val eyelinerList = eyeshadowCall.await() ?: emptyList()
        eyeshadowList.addAll(eyelinerList)
    }
}
