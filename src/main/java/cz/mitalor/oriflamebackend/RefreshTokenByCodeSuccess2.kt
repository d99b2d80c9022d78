/*
 * Packages a RefreshToken request callback as a function of one argument whose invoke calls the
 * callback's onSuccess with the token. The callback passed to the constructor is held as the bound
 * receiver.
 */
package cz.mitalor.oriflamebackend

import cz.mitalor.oriflamebackend.model.oauth.RefreshToken
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/** Bound function reference to [TallaviaBackendLibraryCallbacks.RequestCallback.onSuccess]. */
@Suppress("MagicNumber")
internal class RefreshTokenByCodeSuccess2(callback: TallaviaBackendLibraryCallbacks.RequestCallback<RefreshToken>) : Function1<RefreshToken, Unit>, FunctionReference(1, callback) {
    /**
     * The cast succeeds every time, since the receiver can only be the RefreshToken callback given
     * to the constructor.
     */
    override fun invoke(token: RefreshToken) { (receiver as TallaviaBackendLibraryCallbacks.RequestCallback<RefreshToken>).onSuccess(token) }
    override fun getName(): String { return "onSuccess" }
    override fun getOwner(): KDeclarationContainer { return Reflection.getOrCreateKotlinClass(TallaviaBackendLibraryCallbacks.RequestCallback::class.java) }
    /**
     * Object in the descriptor reflects the erased generic parameter of onSuccess.
     */
    override fun getSignature(): String { return "onSuccess(Ljava/lang/Object;)V" }
}
