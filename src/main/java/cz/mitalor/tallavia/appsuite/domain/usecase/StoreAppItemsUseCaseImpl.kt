/*
 * Replaces all stored app items with the given list through AppItemsDao.
 */
package cz.mitalor.tallavia.appsuite.domain.usecase

import cz.mitalor.tallavia.appsuite.data.dao.AppItemsDao
import cz.mitalor.tallavia.appsuite.data.model.AppItemModel

class StoreAppItemsUseCaseImpl(private val repository: AppItemsDao) : StoreAppItemsUseCase {

    override fun execute(data: List<AppItemModel>) {
        // Clearing first means the stored items come only from this call, so an empty list leaves
        // none stored.
        repository.clear()
        repository.insert(data)
    }
}
