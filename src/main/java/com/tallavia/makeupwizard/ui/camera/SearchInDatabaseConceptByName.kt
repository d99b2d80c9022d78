package com.tallavia.makeupwizard.ui.camera

import com.tallavia.makeupwizard.data.domain.Product
import kotlinx.coroutines.withContext

private suspend fun CameraViewModel.searchInDatabaseConceptByName(
    modifiedQuery: String,
    success: (List<Product>) -> Unit
) {
    // The lookup runs on ioCoroutineContext; success runs back on the caller's context.
    success(withContext(ioCoroutineContext) { productRepository.searchInDatabaseConcept(modifiedQuery) })
}
