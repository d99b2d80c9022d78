package com.tallavia.makeupwizard.ui.camera

/**
 * Suspending lambda used in [LoadLooksLambda] to load the looks from the look repository.
 *
 * [model] - The [CameraViewModel] instance used here.
 */
internal class LoadLooksResultLambda(
    private val model: CameraViewModel,
) {
    /**
     * LoadLooksLambda reads the error and data fields of this result.
     */
    suspend operator fun invoke() = model.lookRepository.getLooks()
}
