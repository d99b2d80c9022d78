/*
 * Adapts a Timestamp request callback into a (Timestamp) -> Unit function. The constructor stores
 * the callback as the bound receiver, and invoke forwards each Timestamp it receives to that
 * callback's onSuccess.
 */
package cz.mitalor.oriflamebackend

import cz.mitalor.oriflamebackend.model.Timestamp
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/** Bound function reference to [TallaviaBackendLibraryCallbacks.RequestCallback.onSuccess]. */
@Suppress("MagicNumber")
internal class MarketsTimestampSuccess(callback: TallaviaBackendLibraryCallbacks.RequestCallback<Timestamp>) : Function1<Timestamp, Unit>, FunctionReference(1, callback) {
    override fun invoke(timestamp: Timestamp) { (receiver as TallaviaBackendLibraryCallbacks.RequestCallback<Timestamp>).onSuccess(timestamp) }
    override fun getName(): String { return "onSuccess" }
    override fun getOwner(): KDeclarationContainer { return Reflection.getOrCreateKotlinClass(TallaviaBackendLibraryCallbacks.RequestCallback::class.java) }
    /**
     * The descriptor names Object rather than Timestamp because the callback's type parameter
     * erases to Object on the JVM.
     */
    override fun getSignature(): String { return "onSuccess(Ljava/lang/Object;)V" }
}
