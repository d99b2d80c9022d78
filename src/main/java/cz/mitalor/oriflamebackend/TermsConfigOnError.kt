/*
 * Wraps a RequestCallback so it can be passed as a one-argument function, and each Throwable given
 * to it goes to onError.
 */
package cz.mitalor.oriflamebackend

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection

// Bound function reference to RequestCallback.onError.
private class TermsConfigOnError(
    callback: TallaviaBackendLibraryCallbacks.RequestCallback<*>
) : FunctionReference(1, callback), Function1<Throwable, Unit> {
    /**
     * receiver holds the constructor's callback, which is why the cast to RequestCallback
     * succeeds.
     */
    override fun invoke(p1: Throwable) {
        (receiver as TallaviaBackendLibraryCallbacks.RequestCallback<*>).onError(p1)
    }

    override val name: String get() = "onError"

    override fun getOwner() = Reflection.getOrCreateKotlinClass(TallaviaBackendLibraryCallbacks.RequestCallback::class.java)

    override fun getSignature() = "onError(Ljava/lang/Throwable;)V"
}
