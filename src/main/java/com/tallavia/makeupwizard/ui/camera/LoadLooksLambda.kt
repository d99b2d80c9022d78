package com.tallavia.makeupwizard.ui.camera

import com.tallavia.makeupwizard.data.domain.Look

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Suspending lambda used in [CameraViewModel.loadLooks] method.
 * Loads the looks list and emits either the looks or the network error as state.
 *
 * [model] - The [CameraViewModel] instance used here.
 */
internal class LoadLooksLambda(
    private val model: CameraViewModel,
) {
    suspend operator fun invoke(){
        val data = withContext(Dispatchers.IO) {
            LoadLooksResultLambda(model).invoke()
        }

        // The error takes precedence. If both fields are set, only NetworkError is emitted. If
        // neither is set, no state is emitted.
        if (data.error != null) {
            model.emitState(CameraState.NetworkError(data.error as String))
        } else if (data.data != null) {
            model.emitState(CameraState.LooksData(data.data as List<Look>))
        }
    }
}
