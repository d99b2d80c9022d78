/*
 * Extracts the labels section of the downloaded model and converts it to a LabelsModel.
 */
package cz.mitalor.tallavia.appsuite.domain.usecase

import cz.mitalor.tallavia.appsuite.data.model.LabelsModel
import cz.mitalor.tallavia.appsuite.data.model.toModel
import cz.mitalor.oriflamebackend.model.appsuite.AppSuiteModel

class MapAppSuiteModelToLabelsUseCaseImpl : MapAppSuiteModelToLabelsUseCase {

    override fun execute(data: AppSuiteModel): LabelsModel? {
        // A null at Items, labels or Values short-circuits to null, which makes the interactor
        // skip storing labels.
        return data.Items?.labels?.Values?.toModel()
    }
}
