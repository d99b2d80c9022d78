/*
 * Singleton zero-argument callback whose invoke does nothing when called.
 */
package com.elmera.trycore

object NoOpCallback: () -> Unit {
    override fun invoke() {
    }
}
