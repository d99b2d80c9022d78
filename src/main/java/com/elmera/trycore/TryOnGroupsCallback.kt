/*
 * Ignores the incoming list and forwards loadTryOnGroupsOfLook(brandIdsByCategory) plus the flag
 * to callback.
 */
package com.elmera.trycore

class TryOnGroupsCallback(private val callback: (Any?, Boolean) -> Unit, private val brandIdsByCategory: Map<*, *>) :
    (List<*>, Boolean) -> Unit {

    override fun invoke(productItems: List<*>, flag: Boolean) {
        callback(ShiShiSdk.loadTryOnGroupsOfLook(brandIdsByCategory), flag)
    }
}
