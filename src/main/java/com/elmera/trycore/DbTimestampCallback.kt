/*
 * Handles the server's database timestamp: stores it on ShiShiSdk and in preferences, then starts
 * ShiShiSdk.loadInitialData with onDone.
 */
package com.elmera.trycore

import kotlin.jvm.internal.Ref

class DbTimestampCallback(
    private val skipBrands: Ref.IntRef,
    private val skipCategories: Ref.IntRef,
    private val skipProducts: Ref.IntRef,
    private val onDone: () -> Unit
) : (Int) -> Unit {

    override fun invoke(timestamp: Int) {
        // Read before the stored value is overwritten below, so the comparison sees the previous
        // timestamp.
        val localTimestamp: Int = ShiShiSdk.mPrefs!!.dbTimestamp

        ShiShiSdk.timestamp = timestamp

        ShiShiSdk.mPrefs!!.dbTimestamp = timestamp

        if (localTimestamp == 0 || timestamp == 0 ||timestamp != localTimestamp) {
            ShiShiSdk.loadInitialData(load_brands = true, load_categories = true, load_products = true, onDone = onDone)
        } else {
            // Timestamps match and are nonzero: a section reloads only if its skip counter is
            // zero.
            ShiShiSdk.loadInitialData(skipBrands.element == 0, skipCategories.element == 0, skipProducts.element == 0, onDone)
        }
    }
}
