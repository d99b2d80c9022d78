/*
 * Use case that persists a list of app items and returns nothing.
 */
package cz.mitalor.tallavia.appsuite.domain.usecase

import cz.mitalor.tallavia.appsuite.data.model.AppItemModel

interface StoreAppItemsUseCase : UseCase<List<AppItemModel>, Unit>
