/*
 * Downloads the app-suite model for a fixed locale, then extracts its labels and app items and
 * passes them to the store use cases before completing. The Single from downloadUseCase drives the
 * flow. Labels are handled first. App items are then mapped, given an installed flag and filtered
 * by blacklist before storing. Nothing is stored when the download fails.
 */
package cz.mitalor.tallavia.appsuite.domain.interactor

import cz.mitalor.tallavia.appsuite.data.model.AppItemModel
import cz.mitalor.tallavia.appsuite.data.model.LabelsModel
import cz.mitalor.tallavia.appsuite.domain.usecase.CheckIfInstalledUseCase
import cz.mitalor.tallavia.appsuite.domain.usecase.DownloadUseCase
import cz.mitalor.tallavia.appsuite.domain.usecase.FilterBlacklistedAppItemsUseCase
import cz.mitalor.tallavia.appsuite.domain.usecase.MapAppSuiteModelToAppItemsUseCase
import cz.mitalor.tallavia.appsuite.domain.usecase.MapAppSuiteModelToLabelsUseCase
import cz.mitalor.tallavia.appsuite.domain.usecase.StoreAppItemsUseCase
import cz.mitalor.tallavia.appsuite.domain.usecase.StoreLabelsUseCase
import cz.mitalor.oriflamebackend.model.appsuite.AppSuiteModel
import io.reactivex.Completable

class DownloadInteractorImpl(
    private val locale: String,
    private val downloadUseCase: DownloadUseCase,
    private val mapAppSuiteModelToAppItemsUseCase: MapAppSuiteModelToAppItemsUseCase,
    private val mapAppSuiteModelToLabelsUseCase: MapAppSuiteModelToLabelsUseCase,
    private val filterBlacklistedAppItemsUseCase: FilterBlacklistedAppItemsUseCase,
    private val storeLabelsUseCase: StoreLabelsUseCase,
    private val storeAppItemsUseCase: StoreAppItemsUseCase,
    private val checkIfInstalledUseCase: CheckIfInstalledUseCase
) : DownloadInteractor {

    /**
     * The processing runs inside doOnSuccess, so an exception thrown by any mapping or store step
     * becomes the error of the returned Completable. toCompletable then discards the downloaded
     * value.
     */
    override fun download(): Completable =
            downloadUseCase.execute(locale).doOnSuccess {
                processLabels(it)
                processAppItems(it)
            }.toCompletable()

    private fun processLabels(data: AppSuiteModel) {
        // A null mapping result skips storing, so previously stored labels stay as they were.
        mapAppSuiteModelToLabelsUseCase.execute(data)?.let { storeLabels(it) }
    }

    private fun storeLabels(labels: LabelsModel) {
        storeLabelsUseCase.execute(labels)
    }

    private fun processAppItems(data: AppSuiteModel) {
        // The steps run as map, then set the installed flag, then drop blacklisted items, then
        // store. A null mapping stores nothing, while an empty list still reaches the store.
        mapAppSuiteModelToAppItemsUseCase.execute(data)?.let(::fillInInstalledFlag)?.let {
            storeAppItems(filterBlacklistedAppItems(it))
        }
    }

    private fun filterBlacklistedAppItems(items: List<AppItemModel>) =
            filterBlacklistedAppItemsUseCase.execute(items)

    /**
     * Copies each item with isInstalled set from a per-package lookup, keeping the order and count
     * of the items.
     */
    private fun fillInInstalledFlag(items: List<AppItemModel>?) =
            items?.map { it.copy(isInstalled = checkIfInstalledUseCase.execute(it.packageName)) }

    private fun storeAppItems(items: List<AppItemModel>) {
        storeAppItemsUseCase.execute(items)
    }
}
