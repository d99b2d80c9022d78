/*
 * Adapts a RequestCallback to an RxJava Consumer so that errors from a stream reach the callback's
 * onError unchanged.
 */
package cz.mitalor.oriflamebackend

import io.reactivex.functions.Consumer

private class ResetPasswordOnError<T>(
    private val callback: TallaviaBackendLibraryCallbacks.RequestCallback<T>
) : Consumer<Throwable> {
    override fun accept(e: Throwable) = callback.onError(e)
}
