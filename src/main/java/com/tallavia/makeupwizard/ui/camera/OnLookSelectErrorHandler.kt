/*
 * Error callback for look selection that ignores every Error it is given.
 */
package com.tallavia.makeupwizard.ui.camera

internal object OnLookSelectErrorHandler: ((Error) -> Unit) {
    override fun invoke(error: Error) {
    }
}
