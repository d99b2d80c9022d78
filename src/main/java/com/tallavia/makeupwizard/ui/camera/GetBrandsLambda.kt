package com.tallavia.makeupwizard.ui.camera

import com.tallavia.makeupwizard.data.database.entities.ConceptCountEntity
import kotlinx.coroutines.withContext

/**
 * Suspending lambda used in [CameraViewModel.getBrands]: loads the brands on the IO context
 * and passes them to [onSuccess].
 *
 * [model] - The [CameraViewModel] instance used here.
 * [onSuccess] - callback called when brands are loaded. Called with brands list as only argument.
 */
internal class GetBrandsLambda(
    private val model: CameraViewModel,
    private val onSuccess: (brands: List<ConceptCountEntity>) -> Unit,
) {
    suspend operator fun invoke(){
        val brands: List<ConceptCountEntity> = withContext(model.ioCoroutineContext) {
            GetBrandsBrandsLambda(model).invoke()
        }
        // Runs on the caller's context once withContext returns. If loading throws, onSuccess is
        // never called.
        onSuccess(brands)
    }
}
