/*
 * Filter contract specialised to app items, used to drop blacklisted entries.
 */
package cz.mitalor.tallavia.appsuite.domain.usecase

import cz.mitalor.tallavia.appsuite.data.model.AppItemModel

interface FilterBlacklistedAppItemsUseCase : FilterUseCase<AppItemModel>
