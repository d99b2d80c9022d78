/*
 * Runs the looks-filter loader on the IO dispatcher and emits one camera state: a network error
 * when present, otherwise look tag data when any.
 */
package com.tallavia.makeupwizard.ui.camera

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CameraViewModel.fetchLooksFilter() {
    val result = withContext(Dispatchers.IO) { LoadLooksFilterResultLambda(this@fetchLooksFilter)() }
    if (result.error != null) {
        emitState(CameraState.NetworkError(result.error!!))
        return
    }
    result.data?.let {
        emitState(CameraState.LookTagsData(it))
    }
}
