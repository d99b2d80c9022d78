/*
 * Error callback that ignores every error it receives.
 */
package com.elmera.trycore

object NoOpErrorHandler : (Error) -> Unit {

    override fun invoke(error: Error) {

    }
}
