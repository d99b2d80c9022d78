/*
 * Combines the database's live app-items query and its first-labels query into one LiveData of
 * AppItemsAndLabels.
 */
package cz.mitalor.tallavia.appsuite.domain.usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import cz.mitalor.tallavia.appsuite.data.db.AppSuiteDatabase
import cz.mitalor.tallavia.appsuite.data.model.AppItemsAndLabels
import cz.mitalor.tallavia.appsuite.ui.ext.zipLiveData

class ZipAppItemsAndLabelsUseCaseImpl(
    private val database: AppSuiteDatabase
) : ZipAppItemsAndLabelsUseCase {

    /**
     * Each pair from zipLiveData is destructured and wrapped. The labels!! call throws whenever
     * the labels half of a pair is null.
     */
    override fun execute(): LiveData<AppItemsAndLabels> = Transformations.map(zipLiveData(
            database.appItemsDao().getAll(),
            database.labelsDao().getFirst())) { (items, labels) ->
        AppItemsAndLabels(items, labels!!)
    }

}
