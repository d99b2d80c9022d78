package com.tallavia.makeupwizard.ui.camera

/**
 * Suspending lambda used in [GetBrandsLambda] to load the brands from the product repository.
 *
 * [model] - The [CameraViewModel] instance used here.
 */
internal class GetBrandsBrandsLambda(
    private val model: CameraViewModel,
) {
    /**
     * Returns whatever getBrands returns; GetBrandsLambda stores it as a List.
     */
    suspend operator fun invoke() = model.productRepository.getBrands()
}
