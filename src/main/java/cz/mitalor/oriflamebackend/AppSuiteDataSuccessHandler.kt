package cz.mitalor.oriflamebackend

import cz.mitalor.oriflamebackend.model.appsuite.AppSuiteModel

/**
 * Forwards the loaded model to [TallaviaBackendLibraryCallbacks.RequestCallback.onSuccess].
 */
internal class AppSuiteDataSuccessHandler(
        private var callback: TallaviaBackendLibraryCallbacks.RequestCallback<AppSuiteModel>
) : (AppSuiteModel) -> Unit by callback::onSuccess
