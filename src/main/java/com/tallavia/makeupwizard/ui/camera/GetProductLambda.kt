package com.tallavia.makeupwizard.ui.camera

import com.tallavia.makeupwizard.data.domain.Product

import kotlinx.coroutines.withContext

/**
 * Suspending lambda used in [CameraViewModel.getProduct]: loads the product on the IO context
 * and passes it to [onSuccess].
 *
 * [model] - The [CameraViewModel] instance used here.
 * [productCode] - The product code for the product to be found.
 * [onSuccess] - callback called when the product is loaded. Called with [Product] entity as only argument.
 */
internal class GetProductLambda(
    private val model: CameraViewModel,
    private val productCode: String,
    private val onSuccess: (product: Product) -> Unit,
) {
    suspend operator fun invoke(){
        val product: Product = withContext(model.ioCoroutineContext) {
            GetProductProductLambda(model, productCode).invoke()
        }
        // Runs on the caller's context. Any exception from loading skips this call.
        onSuccess(product)
    }
}
