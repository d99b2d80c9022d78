/*
 * Wraps the callback's onError in a one-argument function that takes a Throwable and returns Unit,
 * so errors can be reported through a function value.
 */
package cz.mitalor.oriflamebackend

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/** Bound reference to the callback's onError. */
internal class GetActualBasketQuantityError4(callback: TallaviaBackendLibraryCallbacks.RequestCallback<*>) : FunctionReference(1, callback), Function1<Throwable, Unit> {
    /**
     * The cast back to RequestCallback always matches because FunctionReference keeps the
     * constructor's callback as its receiver; exceptions from onError propagate to the invoker.
     */
    override fun invoke(p1: Throwable) {
        (this.receiver as TallaviaBackendLibraryCallbacks.RequestCallback<*>).onError(p1)
    }

    override val name: String
        get() = "onError"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(TallaviaBackendLibraryCallbacks.RequestCallback::class.java)

    override fun getSignature(): String = "onError(Ljava/lang/Throwable;)V"
}
