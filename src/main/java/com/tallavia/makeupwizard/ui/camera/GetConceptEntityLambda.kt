package com.tallavia.makeupwizard.ui.camera

import com.tallavia.makeupwizard.data.domain.Concept

/**
 * Suspending lambda used in [GetConceptLambda] to load the concept from the product repository.
 *
 * [model] - The [CameraViewModel] instance used here.
 * [conceptCode] - Concept code to find.
 */
internal class GetConceptEntityLambda(
    private val model: CameraViewModel,
    private val conceptCode: String,
) {
    /**
     * Null when the concept is not stored; GetConceptLambda passes it on as is.
     */
    suspend operator fun invoke(): Concept? = model.productRepository.getConcept(conceptCode)
}
