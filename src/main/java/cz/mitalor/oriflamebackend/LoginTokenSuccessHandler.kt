package cz.mitalor.oriflamebackend

import cz.mitalor.oriflamebackend.model.oauth.LoginTokenResponseModel

/**
 * Forwards the loaded model to [TallaviaBackendLibraryCallbacks.RequestCallback.onSuccess].
 */
internal class LoginTokenSuccessHandler(
        private var callback: TallaviaBackendLibraryCallbacks.RequestCallback<LoginTokenResponseModel>
) : (LoginTokenResponseModel) -> Unit by callback::onSuccess
