package cz.mitalor.oriflamebackend

/**
 * Forwards the result to [TallaviaBackendLibraryCallbacks.RequestCallback.onSuccess].
 */
internal class ForgotPasswordSuccessHandler(
        private var callback: TallaviaBackendLibraryCallbacks.RequestCallback<Boolean>
) : (Boolean) -> Unit by callback::onSuccess
