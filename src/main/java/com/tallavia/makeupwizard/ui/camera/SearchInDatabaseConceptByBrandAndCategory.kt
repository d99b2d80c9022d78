/*
 * Extension on CameraViewModel that runs the repository's concept search by brand and category on
 * the IO context. It then passes the resulting list to success once withContext returns.
 */
package com.tallavia.makeupwizard.ui.camera

import com.tallavia.makeupwizard.data.domain.Concept
import kotlinx.coroutines.withContext

internal suspend fun CameraViewModel.searchInDatabaseConceptByBrandAndCategory(
    brandName: String,
    categoryName: String,
    success: (List<Concept>) -> Unit
) {
    success(
        withContext(ioCoroutineContext) {
            productRepository.searchInDatabaseConcept(
                brandName,
                categoryName
            )
        }
    )
}
