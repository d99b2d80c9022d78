/*
 * Lets a request callback serve as a (Throwable) -> Unit function: each throwable given to invoke
 * is delivered to onError of the callback bound at construction.
 */
package cz.mitalor.oriflamebackend

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/** Bound function reference to [TallaviaBackendLibraryCallbacks.RequestCallback.onError]. */
@Suppress("MagicNumber")
internal class RefreshTokenByCodeError1(callback: TallaviaBackendLibraryCallbacks.RequestCallback<*>) : Function1<Throwable, Unit>, FunctionReference(1, callback) {
    override fun invoke(throwable: Throwable) { (receiver as TallaviaBackendLibraryCallbacks.RequestCallback<*>).onError(throwable) }
    override fun getName(): String { return "onError" }
    override fun getOwner(): KDeclarationContainer { return Reflection.getOrCreateKotlinClass(TallaviaBackendLibraryCallbacks.RequestCallback::class.java) }
    /**
     * Matches the JVM form of onError, which takes one Throwable and returns nothing.
     */
    override fun getSignature(): String { return "onError(Ljava/lang/Throwable;)V" }
}
