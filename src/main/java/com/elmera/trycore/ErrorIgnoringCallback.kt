/*
 * Error callback whose invoke does nothing, so any error passed is dropped.
 */
package com.elmera.trycore

object ErrorIgnoringCallback: (Error) -> Unit {
    override fun invoke(error: Error) {
    }
}
