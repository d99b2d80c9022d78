package cz.mitalor.oriflamebackend

/**
 * Forwards a request error to [TallaviaBackendLibraryCallbacks.RequestCallback.onError].
 */
internal class AllMarketsErrorHandler(
        private var callback: TallaviaBackendLibraryCallbacks.RequestCallback<*>
) : (Throwable) -> Unit by callback::onError
