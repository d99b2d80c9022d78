/*
 * Turns the callback's onSuccess into a (BasketQuantity?) -> Unit value, so the basket quantity,
 * or null, travels on unchanged through a plain function.
 */
package cz.mitalor.oriflamebackend

import cz.mitalor.oriflamebackend.model.system.ajax.basket.BasketQuantity
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/** Bound reference to the callback's onSuccess. */
internal class GetActualBasketQuantitySuccess3(callback: TallaviaBackendLibraryCallbacks.RequestCallback<BasketQuantity>) : FunctionReference(1, callback), Function1<BasketQuantity?, Unit> {
    /**
     * Because the receiver is the constructor's RequestCallback<BasketQuantity>, widening to
     * BasketQuantity? only admits null and cannot fail at run time.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: BasketQuantity?) {
        (this.receiver as TallaviaBackendLibraryCallbacks.RequestCallback<BasketQuantity?>).onSuccess(p1)
    }

    override val name: String
        get() = "onSuccess"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(TallaviaBackendLibraryCallbacks.RequestCallback::class.java)

    /**
     * onSuccess's generic parameter erases to Object, which is why the descriptor lists Object and
     * not BasketQuantity.
     */
    override fun getSignature(): String = "onSuccess(Ljava/lang/Object;)V"
}
