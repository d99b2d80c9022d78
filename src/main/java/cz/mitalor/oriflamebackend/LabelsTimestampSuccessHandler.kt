package cz.mitalor.oriflamebackend

import cz.mitalor.oriflamebackend.model.Timestamp

/**
 * Forwards the loaded timestamp to [TallaviaBackendLibraryCallbacks.RequestCallback.onSuccess].
 */
internal class LabelsTimestampSuccessHandler(
        private var callback: TallaviaBackendLibraryCallbacks.RequestCallback<Timestamp>
) : (Timestamp) -> Unit by callback::onSuccess
