package com.tallavia.makeupwizard.ui.camera

import com.tallavia.makeupwizard.data.domain.Product

/**
 * Suspending lambda used in [GetProductLambda] to load the product from the product repository.
 *
 * [model] - The [CameraViewModel] instance used here.
 * [productCode] - The product code for the product to be found.
 */
internal class GetProductProductLambda(
    private val model: CameraViewModel,
    private val productCode: String,
) {
    suspend operator fun invoke(): Product = model.productRepository.getProductFromProductCode(productCode)
}
