package com.tallavia.makeupwizard.ui.camera

import com.tallavia.makeupwizard.data.domain.Product
import kotlinx.coroutines.withContext

private suspend fun CameraViewModel.searchInDatabaseConceptForProductId(
    search: String,
    success: (List<Product>) -> Unit
) {
    // success is invoked only if the IO lookup returns without throwing.
    success(withContext(ioCoroutineContext) { productRepository.searchInDatabaseForConceptByProduct(search) })
}
