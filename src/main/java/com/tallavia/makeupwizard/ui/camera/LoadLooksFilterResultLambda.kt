package com.tallavia.makeupwizard.ui.camera

/**
 * Suspending lambda used in [CameraViewModel.loadLooksFilter] to load the look tags from the look repository.
 *
 * [model] - The [CameraViewModel] instance used here.
 */
internal class LoadLooksFilterResultLambda(
    private val model: CameraViewModel,
) {
    /**
     * This runs on the caller's context, because this class switches to no other dispatcher.
     */
    suspend operator fun invoke() = model.lookRepository.getLookTags()
}
