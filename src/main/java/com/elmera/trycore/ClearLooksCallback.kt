/*
 * Singleton zero-argument callback that calls ShiShiSdk.clearLooks each time it is invoked.
 */
package com.elmera.trycore

object ClearLooksCallback: () -> Unit {
    override fun invoke() {
        ShiShiSdk.clearLooks()
    }
}
