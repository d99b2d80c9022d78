/*
 * Maps a downloaded AppSuiteModel to app items, where a null result means no applications section
 * was read.
 */
package cz.mitalor.tallavia.appsuite.domain.usecase

import cz.mitalor.tallavia.appsuite.data.model.AppItemModel
import cz.mitalor.oriflamebackend.model.appsuite.AppSuiteModel

interface MapAppSuiteModelToAppItemsUseCase : UseCase<AppSuiteModel, List<AppItemModel>?>
