package com.tallavia.makeupwizard.ui.camera

import com.tallavia.makeupwizard.data.domain.Product
import kotlinx.coroutines.withContext

private suspend fun CameraViewModel.searchInDatabaseConceptByBrandAndCategory(
    brandName: String,
    categoryName: String,
    success: (List<Product>) -> Unit
) {
    // Results reach success on the caller's context; a lookup that throws skips success entirely.
    success(
        withContext(ioCoroutineContext) {
            productRepository.searchInDatabaseConcept(
                brandName,
                categoryName
            )
        }
    )
}
