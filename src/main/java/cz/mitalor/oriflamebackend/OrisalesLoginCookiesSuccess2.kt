/*
 * Bundles a request callback with its onSuccess method as a (List<String>) -> Unit. Callers invoke
 * it with a list of strings, and the list reaches the callback's onSuccess untouched.
 */
package cz.mitalor.oriflamebackend

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/** Bound function reference to [TallaviaBackendLibraryCallbacks.RequestCallback.onSuccess]. */
@Suppress("MagicNumber")
internal class OrisalesLoginCookiesSuccess2(callback: TallaviaBackendLibraryCallbacks.RequestCallback<List<String>>) : Function1<List<String>, Unit>, FunctionReference(1, callback) {
    /**
     * The receiver is always the constructor's callback, so this cast cannot fail.
     */
    override fun invoke(list: List<String>) { (receiver as TallaviaBackendLibraryCallbacks.RequestCallback<List<String>>).onSuccess(list) }
    override fun getName(): String { return "onSuccess" }
    override fun getOwner(): KDeclarationContainer { return Reflection.getOrCreateKotlinClass(TallaviaBackendLibraryCallbacks.RequestCallback::class.java) }
    override fun getSignature(): String { return "onSuccess(Ljava/lang/Object;)V" }
}
