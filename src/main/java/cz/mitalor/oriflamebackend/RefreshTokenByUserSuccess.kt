/*
 * Makes a RefreshToken request callback usable as a (RefreshToken) -> Unit function. Invoke casts
 * the bound receiver back to the callback and calls its onSuccess.
 */
package cz.mitalor.oriflamebackend

import cz.mitalor.oriflamebackend.model.oauth.RefreshToken
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/** Bound function reference to [TallaviaBackendLibraryCallbacks.RequestCallback.onSuccess]. */
@Suppress("MagicNumber")
internal class RefreshTokenByUserSuccess(callback: TallaviaBackendLibraryCallbacks.RequestCallback<RefreshToken>) : Function1<RefreshToken, Unit>, FunctionReference(1, callback) {
    override fun invoke(token: RefreshToken) { (receiver as TallaviaBackendLibraryCallbacks.RequestCallback<RefreshToken>).onSuccess(token) }
    /**
     * The name is supplied through a property getter instead of a getName method.
     */
    override val name: String get() = "onSuccess"
    override fun getOwner(): KDeclarationContainer { return Reflection.getOrCreateKotlinClass(TallaviaBackendLibraryCallbacks.RequestCallback::class.java) }
    /**
     * Object appears in place of RefreshToken because the generic parameter of onSuccess is
     * erased.
     */
    override fun getSignature(): String { return "onSuccess(Ljava/lang/Object;)V" }
}
