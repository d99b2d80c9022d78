/*
 * Adapts a RequestCallback<Boolean> into a (Boolean?) -> Unit function that hands each value, null
 * included, to the callback's onSuccess.
 */
package cz.mitalor.oriflamebackend

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/** Bound reference to the callback's onSuccess. */
internal class CheckIdentityConfigUrlChangedSuccess(callback: TallaviaBackendLibraryCallbacks.RequestCallback<Boolean>) : FunctionReference(1, callback), Function1<Boolean?, Unit> {
    /**
     * The unchecked cast widens the type argument to Boolean? so that a null result can be passed
     * on; erasure means nothing is checked at run time.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Boolean?) {
        (this.receiver as TallaviaBackendLibraryCallbacks.RequestCallback<Boolean?>).onSuccess(p1)
    }

    override val name: String
        get() = "onSuccess"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(TallaviaBackendLibraryCallbacks.RequestCallback::class.java)

    override fun getSignature(): String = "onSuccess(Ljava/lang/Object;)V"
}
