/*
 * Adapts a RequestCallback to a Function1 over a nullable LoginOrisalesResponseModel, so invoking
 * it reports that model, even null, through onSuccess.
 */
package cz.mitalor.oriflamebackend

import cz.mitalor.oriflamebackend.model.oauth.LoginOrisalesResponseModel
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection

// Bound function reference to RequestCallback.onSuccess.
private class OrisalesLoginOnSuccessB(
    callback: TallaviaBackendLibraryCallbacks.RequestCallback<LoginOrisalesResponseModel?>
) : FunctionReference(1, callback), Function1<LoginOrisalesResponseModel?, Unit> {
    /**
     * The cast succeeds because the receiver is the callback handed to the constructor.
     */
    override fun invoke(model: LoginOrisalesResponseModel?) {
        (receiver as TallaviaBackendLibraryCallbacks.RequestCallback<LoginOrisalesResponseModel?>).onSuccess(model)
    }

    override val name: String get() = "onSuccess"

    override fun getOwner() = Reflection.getOrCreateKotlinClass(TallaviaBackendLibraryCallbacks.RequestCallback::class.java)

    /**
     * Descriptor of onSuccess with a single Object parameter and a void return, read by
     * reflection.
     */
    override fun getSignature() = "onSuccess(Ljava/lang/Object;)V"
}
