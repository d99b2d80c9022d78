/*
 * Ignores the version argument and passes the looks loaded from ShiShiSdk to callback.
 */
package com.elmera.trycore

import com.elmera.trycore.model.Look

class LooksLoadingCallback(
    val callback: (List<Look>) -> Unit,
): (Int) -> Unit {
    override fun invoke(version: Int) {
        callback(ShiShiSdk.loadLooks())
    }
}
