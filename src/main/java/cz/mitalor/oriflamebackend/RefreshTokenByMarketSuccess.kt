/*
 * Turns a RefreshToken request callback into a (RefreshToken) -> Unit function bound to that
 * callback. Calling invoke passes the received token straight to onSuccess.
 */
package cz.mitalor.oriflamebackend

import cz.mitalor.oriflamebackend.model.oauth.RefreshToken
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/** Bound function reference to [TallaviaBackendLibraryCallbacks.RequestCallback.onSuccess]. */
@Suppress("MagicNumber")
internal class RefreshTokenByMarketSuccess(callback: TallaviaBackendLibraryCallbacks.RequestCallback<RefreshToken>) : Function1<RefreshToken, Unit>, FunctionReference(1, callback) {
    /**
     * The receiver is the constructor's callback, so the cast to a RefreshToken callback always
     * holds.
     */
    override fun invoke(token: RefreshToken) { (receiver as TallaviaBackendLibraryCallbacks.RequestCallback<RefreshToken>).onSuccess(token) }
    override fun getName(): String { return "onSuccess" }
    override fun getOwner(): KDeclarationContainer { return Reflection.getOrCreateKotlinClass(TallaviaBackendLibraryCallbacks.RequestCallback::class.java) }
    /**
     * The erased generic parameter appears as Object in this descriptor, not RefreshToken.
     */
    override fun getSignature(): String { return "onSuccess(Ljava/lang/Object;)V" }
}
