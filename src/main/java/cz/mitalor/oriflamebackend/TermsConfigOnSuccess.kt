/*
 * Exposes a RequestCallback of Boolean as a Kotlin function, so a nullable Boolean result reaches
 * its onSuccess unchanged.
 */
package cz.mitalor.oriflamebackend

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection

// Bound function reference to RequestCallback.onSuccess.
private class TermsConfigOnSuccess(
    callback: TallaviaBackendLibraryCallbacks.RequestCallback<Boolean?>
) : FunctionReference(1, callback), Function1<Boolean?, Unit> {
    override fun invoke(b: Boolean?) {
        (receiver as TallaviaBackendLibraryCallbacks.RequestCallback<Boolean?>).onSuccess(b)
    }

    /**
     * name, owner and signature identify the target for Kotlin reflection and reference equality
     * and play no part in the call.
     */
    override val name: String get() = "onSuccess"

    override fun getOwner() = Reflection.getOrCreateKotlinClass(TallaviaBackendLibraryCallbacks.RequestCallback::class.java)

    override fun getSignature() = "onSuccess(Ljava/lang/Object;)V"
}
