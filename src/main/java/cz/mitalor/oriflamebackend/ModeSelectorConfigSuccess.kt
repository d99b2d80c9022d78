/*
 * Exposes a ModeConfigResponse request callback as a (ModeConfigResponse) -> Unit function. Each
 * invoke hands the response unchanged to the callback's onSuccess.
 */
package cz.mitalor.oriflamebackend

import cz.mitalor.oriflamebackend.model.mode.ModeConfigResponse
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/** Bound function reference to [TallaviaBackendLibraryCallbacks.RequestCallback.onSuccess]. */
@Suppress("MagicNumber")
internal class ModeSelectorConfigSuccess(callback: TallaviaBackendLibraryCallbacks.RequestCallback<ModeConfigResponse>) : Function1<ModeConfigResponse, Unit>, FunctionReference(1, callback) {
    /**
     * The cast always matches, because the receiver is the callback passed to the constructor.
     */
    override fun invoke(response: ModeConfigResponse) { (receiver as TallaviaBackendLibraryCallbacks.RequestCallback<ModeConfigResponse>).onSuccess(response) }
    override fun getName(): String { return "onSuccess" }
    override fun getOwner(): KDeclarationContainer { return Reflection.getOrCreateKotlinClass(TallaviaBackendLibraryCallbacks.RequestCallback::class.java) }
    /**
     * Object stands in for ModeConfigResponse since the generic parameter of onSuccess is erased.
     */
    override fun getSignature(): String { return "onSuccess(Ljava/lang/Object;)V" }
}
