/*
 * Replaces the stored labels with the given model through LabelsDao.
 */
package cz.mitalor.tallavia.appsuite.domain.usecase

import cz.mitalor.tallavia.appsuite.data.dao.LabelsDao
import cz.mitalor.tallavia.appsuite.data.model.LabelsModel

class StoreLabelsUseCaseImpl(private val repository: LabelsDao) : StoreLabelsUseCase {

    override fun execute(data: LabelsModel) {
        // Clearing first means the stored labels come only from this call, not from earlier
        // downloads.
        repository.clear()
        repository.insert(data)
    }
}
