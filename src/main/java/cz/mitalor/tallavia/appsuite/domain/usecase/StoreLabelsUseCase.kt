/*
 * Use case that persists one labels model and returns nothing.
 */
package cz.mitalor.tallavia.appsuite.domain.usecase

import cz.mitalor.tallavia.appsuite.data.model.LabelsModel

interface StoreLabelsUseCase : UseCase<LabelsModel, Unit>
