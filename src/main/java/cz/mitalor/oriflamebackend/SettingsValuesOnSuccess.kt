/*
 * Lets a RequestCallback for SettingsValues act as a one-argument Kotlin function that hands each
 * result, possibly null, to its onSuccess.
 */
package cz.mitalor.oriflamebackend

import cz.mitalor.oriflamebackend.model.SettingsValues
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection

// Bound function reference to RequestCallback.onSuccess.
private class SettingsValuesOnSuccess(
    callback: TallaviaBackendLibraryCallbacks.RequestCallback<SettingsValues?>
) : FunctionReference(1, callback), Function1<SettingsValues?, Unit> {
    /**
     * receiver is the callback given to the constructor, so the cast to its generic type matches
     * that callback.
     */
    override fun invoke(values: SettingsValues?) {
        (receiver as TallaviaBackendLibraryCallbacks.RequestCallback<SettingsValues?>).onSuccess(values)
    }

    override val name: String get() = "onSuccess"

    override fun getOwner() = Reflection.getOrCreateKotlinClass(TallaviaBackendLibraryCallbacks.RequestCallback::class.java)

    override fun getSignature() = "onSuccess(Ljava/lang/Object;)V"
}
