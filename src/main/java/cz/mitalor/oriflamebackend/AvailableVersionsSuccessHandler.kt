package cz.mitalor.oriflamebackend

import cz.mitalor.oriflamebackend.model.sitecore.VersionsModel

/**
 * Forwards the loaded model to [TallaviaBackendLibraryCallbacks.RequestCallback.onSuccess].
 */
internal class AvailableVersionsSuccessHandler(
        private var callback: TallaviaBackendLibraryCallbacks.RequestCallback<VersionsModel>
) : (VersionsModel) -> Unit by callback::onSuccess
