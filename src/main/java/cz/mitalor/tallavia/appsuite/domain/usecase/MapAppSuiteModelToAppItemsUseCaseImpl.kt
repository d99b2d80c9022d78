/*
 * Converts each application entry of the downloaded model into an AppItemModel.
 */
package cz.mitalor.tallavia.appsuite.domain.usecase

import cz.mitalor.tallavia.appsuite.data.model.AppItemModel
import cz.mitalor.tallavia.appsuite.data.model.toModel
import cz.mitalor.oriflamebackend.model.appsuite.AppSuiteModel

class MapAppSuiteModelToAppItemsUseCaseImpl : MapAppSuiteModelToAppItemsUseCase {

    override fun execute(data: AppSuiteModel): List<AppItemModel>? {
        // Returns null when Items or applications is absent. Entries that map to null, such as
        // those with missing Values, are dropped, so the result can be an empty list.
        return data.Items?.applications?.map { it.Values?.toModel() }?.filterNotNull()
    }
}
