/*
 * Maps a downloaded AppSuiteModel to labels, returning null when none can be read.
 */
package cz.mitalor.tallavia.appsuite.domain.usecase

import cz.mitalor.tallavia.appsuite.data.model.LabelsModel
import cz.mitalor.oriflamebackend.model.appsuite.AppSuiteModel

interface MapAppSuiteModelToLabelsUseCase : UseCase<AppSuiteModel, LabelsModel?>
