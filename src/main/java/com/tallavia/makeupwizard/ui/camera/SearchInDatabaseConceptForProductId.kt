/*
 * Runs the repository's product-based concept search for the search text on the IO context, then
 * delivers the list to success.
 */
package com.tallavia.makeupwizard.ui.camera

import com.tallavia.makeupwizard.data.domain.Concept
import kotlinx.coroutines.withContext

internal suspend fun CameraViewModel.fetchConceptsForProductId(
    search: String,
    success: (List<Concept>) -> Unit
) {
    success(withContext(ioCoroutineContext) { productRepository.searchInDatabaseForConceptByProduct(search) })
}
