package com.tallavia.makeupwizard.ui.camera

import com.tallavia.makeupwizard.data.domain.Concept

import kotlinx.coroutines.withContext

/**
 * Suspending lambda used in [CameraViewModel.getConcept]: loads the concept on the IO context
 * and passes it to [onSuccess].
 *
 * [model] - The [CameraViewModel] instance used here.
 * [conceptCode] - Concept code to find.
 * [onSuccess] - callback called when the concept is loaded. Called with [Concept] entity, or null when none is stored, as only argument.
 */
internal class GetConceptLambda(
    private val model: CameraViewModel,
    private val conceptCode: String,
    private val onSuccess: (concept: Concept?) -> Unit,
) {
    suspend operator fun invoke(){
        // Suspends until the repository call on model.ioCoroutineContext completes.
        val concept: Concept? = withContext(model.ioCoroutineContext) {
            GetConceptEntityLambda(model, conceptCode).invoke()
        }
        // Runs back on the caller's context, and is skipped if getConcept throws.
        onSuccess(concept)
    }
}
