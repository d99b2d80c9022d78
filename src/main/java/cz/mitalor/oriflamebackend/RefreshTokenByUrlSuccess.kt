/*
 * Offers a RefreshToken request callback as a one-argument function. Each invoke passes the token
 * to onSuccess of the callback bound at construction.
 */
package cz.mitalor.oriflamebackend

import cz.mitalor.oriflamebackend.model.oauth.RefreshToken
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/** Bound function reference to [TallaviaBackendLibraryCallbacks.RequestCallback.onSuccess]. */
@Suppress("MagicNumber")
internal class RefreshTokenByUrlSuccess(callback: TallaviaBackendLibraryCallbacks.RequestCallback<RefreshToken>) : Function1<RefreshToken, Unit>, FunctionReference(1, callback) {
    /**
     * Only the constructor's callback can be the receiver, so this cast to a RefreshToken callback
     * cannot fail.
     */
    override fun invoke(token: RefreshToken) { (receiver as TallaviaBackendLibraryCallbacks.RequestCallback<RefreshToken>).onSuccess(token) }
    override fun getName(): String { return "onSuccess" }
    override fun getOwner(): KDeclarationContainer { return Reflection.getOrCreateKotlinClass(TallaviaBackendLibraryCallbacks.RequestCallback::class.java) }
    /**
     * onSuccess takes an erased type parameter, hence Object in the JVM descriptor.
     */
    override fun getSignature(): String { return "onSuccess(Ljava/lang/Object;)V" }
}
