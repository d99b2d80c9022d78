/*
 * Wraps a RequestCallback<AllMarkets> as an (AllMarkets?) -> Unit function, so the markets result,
 * or null, is passed unchanged to the callback's onSuccess.
 */
package cz.mitalor.oriflamebackend

import cz.mitalor.oriflamebackend.model.markets.AllMarkets
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/** Bound reference to the callback's onSuccess. */
internal class GetAllMarketsSuccess1(callback: TallaviaBackendLibraryCallbacks.RequestCallback<AllMarkets>) : FunctionReference(1, callback), Function1<AllMarkets?, Unit> {
    /**
     * The receiver is the constructor's callback; widening to AllMarkets? lets null through, and
     * the cast has no runtime check because of erasure.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: AllMarkets?) {
        (this.receiver as TallaviaBackendLibraryCallbacks.RequestCallback<AllMarkets?>).onSuccess(p1)
    }

    override val name: String
        get() = "onSuccess"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(TallaviaBackendLibraryCallbacks.RequestCallback::class.java)

    /**
     * Object appears here because the generic parameter of onSuccess erases to Object on the JVM.
     */
    override fun getSignature(): String = "onSuccess(Ljava/lang/Object;)V"
}
