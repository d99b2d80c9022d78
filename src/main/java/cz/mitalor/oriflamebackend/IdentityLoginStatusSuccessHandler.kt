package cz.mitalor.oriflamebackend

import cz.mitalor.oriflamebackend.model.oauth.IdentityLoginStatus

/**
 * Forwards the loaded status to [TallaviaBackendLibraryCallbacks.RequestCallback.onSuccess].
 */
internal class IdentityLoginStatusSuccessHandler(
        private var callback: TallaviaBackendLibraryCallbacks.RequestCallback<IdentityLoginStatus>
) : (IdentityLoginStatus) -> Unit by callback::onSuccess
