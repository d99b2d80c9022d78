/*
 * Wraps a request callback that expects a list of strings as a (List<String>) -> Unit function.
 * Invoking it passes the list, unchanged, to the callback's onSuccess.
 */
package cz.mitalor.oriflamebackend

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/** Bound function reference to [TallaviaBackendLibraryCallbacks.RequestCallback.onSuccess]. */
@Suppress("MagicNumber")
internal class OrisalesLoginCookiesSuccess1(callback: TallaviaBackendLibraryCallbacks.RequestCallback<List<String>>) : Function1<List<String>, Unit>, FunctionReference(1, callback) {
    override fun invoke(list: List<String>) { (receiver as TallaviaBackendLibraryCallbacks.RequestCallback<List<String>>).onSuccess(list) }
    override fun getName(): String { return "onSuccess" }
    override fun getOwner(): KDeclarationContainer { return Reflection.getOrCreateKotlinClass(TallaviaBackendLibraryCallbacks.RequestCallback::class.java) }
    /**
     * Erasure turns the generic success parameter into Object, so the descriptor uses Object
     * instead of List.
     */
    override fun getSignature(): String { return "onSuccess(Ljava/lang/Object;)V" }
}
