package cz.mitalor.oriflamebackend

import cz.mitalor.oriflamebackend.model.SettingsModel

/**
 * Forwards the loaded model to [TallaviaBackendLibraryCallbacks.RequestCallback.onSuccess].
 */
internal class MarketSettingsSuccessHandler(
        private var callback: TallaviaBackendLibraryCallbacks.RequestCallback<SettingsModel>
) : (SettingsModel) -> Unit by callback::onSuccess
