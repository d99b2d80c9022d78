/*
 * Runs as an RxJava Action when a stream completes and reports success to the callback with a null
 * result.
 */
package cz.mitalor.oriflamebackend

import io.reactivex.functions.Action

private class ResetPasswordOnSuccess(
    private val callback: TallaviaBackendLibraryCallbacks.RequestCallback<Any?>
) : Action {
    override fun run() = callback.onSuccess(null)
}
