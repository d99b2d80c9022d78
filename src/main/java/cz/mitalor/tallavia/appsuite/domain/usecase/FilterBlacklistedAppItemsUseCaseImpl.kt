/*
 * Removes app items whose package name appears in the configured list and keeps the rest in their
 * original order.
 */
package cz.mitalor.tallavia.appsuite.domain.usecase

import cz.mitalor.tallavia.appsuite.data.model.AppItemModel

class FilterBlacklistedAppItemsUseCaseImpl(
    private val blacklistedAppIds: List<String>
) : FilterBlacklistedAppItemsUseCase {

    /**
     * Matching is an exact string comparison, and contains scans the whole list once for each
     * item.
     */
    override fun execute(data: List<AppItemModel>): List<AppItemModel> =
            data.filter { !blacklistedAppIds.contains(it.packageName) }
}
