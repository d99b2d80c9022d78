/*
 * Converts a request callback into a (Throwable) -> Unit whose invoke reports the given throwable
 * via the callback's onError. Arity 1 and the bound receiver are set once in the constructor.
 */
package cz.mitalor.oriflamebackend

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/** Bound function reference to [TallaviaBackendLibraryCallbacks.RequestCallback.onError]. */
@Suppress("MagicNumber")
internal class RefreshTokenByUrlError(callback: TallaviaBackendLibraryCallbacks.RequestCallback<*>) : Function1<Throwable, Unit>, FunctionReference(1, callback) {
    override fun invoke(throwable: Throwable) { (receiver as TallaviaBackendLibraryCallbacks.RequestCallback<*>).onError(throwable) }
    /**
     * Together with the owner and signature, this name tells reflection and FunctionReference
     * equality which method the reference points at.
     */
    override fun getName(): String { return "onError" }
    override fun getOwner(): KDeclarationContainer { return Reflection.getOrCreateKotlinClass(TallaviaBackendLibraryCallbacks.RequestCallback::class.java) }
    override fun getSignature(): String { return "onError(Ljava/lang/Throwable;)V" }
}
