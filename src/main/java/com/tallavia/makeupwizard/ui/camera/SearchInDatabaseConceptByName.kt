/*
 * Runs the repository's concept search for the query text on the IO context and hands the
 * resulting list to success.
 */
package com.tallavia.makeupwizard.ui.camera

import com.tallavia.makeupwizard.data.domain.Concept
import kotlinx.coroutines.withContext

internal suspend fun CameraViewModel.searchInDatabaseConceptByName(
    modifiedQuery: String,
    success: (List<Concept>) -> Unit
) {
    success(withContext(ioCoroutineContext) { productRepository.searchInDatabaseConcept(modifiedQuery) })
}
