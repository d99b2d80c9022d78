/*
 * Creates the objects one container needs from a context and a config. Every member is a lazy
 * property, so nothing is built until downloader or appItemsAndLabelsLiveDataProvider is first
 * read, and each object is then built only once per module. The downloader is given the download,
 * mapping, filtering, storing and install-check use cases. The two store use cases and the
 * LiveData provider get the same Room database instance. Config values such as the country and the
 * ignored app ids are read when the member that needs them is first created, not when the module
 * is constructed.
 */
package cz.mitalor.tallavia.appsuite

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.room.Room

import cz.mitalor.tallavia.appsuite.data.db.AppSuiteDatabase
import cz.mitalor.tallavia.appsuite.data.model.AppItemsAndLabels
import cz.mitalor.tallavia.appsuite.data.model.ConfigModel
import cz.mitalor.tallavia.appsuite.domain.interactor.DownloadInteractor
import cz.mitalor.tallavia.appsuite.domain.interactor.DownloadInteractorImpl
import cz.mitalor.tallavia.appsuite.domain.usecase.CheckIfInstalledUseCase
import cz.mitalor.tallavia.appsuite.domain.usecase.CheckIfInstalledUseCaseImpl
import cz.mitalor.tallavia.appsuite.domain.usecase.DownloadUseCase
import cz.mitalor.tallavia.appsuite.domain.usecase.DownloadUseCaseImpl
import cz.mitalor.tallavia.appsuite.domain.usecase.FilterBlacklistedAppItemsUseCase
import cz.mitalor.tallavia.appsuite.domain.usecase.FilterBlacklistedAppItemsUseCaseImpl
import cz.mitalor.tallavia.appsuite.domain.usecase.MapAppSuiteModelToAppItemsUseCase
import cz.mitalor.tallavia.appsuite.domain.usecase.MapAppSuiteModelToAppItemsUseCaseImpl
import cz.mitalor.tallavia.appsuite.domain.usecase.MapAppSuiteModelToLabelsUseCase
import cz.mitalor.tallavia.appsuite.domain.usecase.MapAppSuiteModelToLabelsUseCaseImpl
import cz.mitalor.tallavia.appsuite.domain.usecase.ReturnUseCase
import cz.mitalor.tallavia.appsuite.domain.usecase.StoreAppItemsUseCase
import cz.mitalor.tallavia.appsuite.domain.usecase.StoreAppItemsUseCaseImpl
import cz.mitalor.tallavia.appsuite.domain.usecase.StoreLabelsUseCase
import cz.mitalor.tallavia.appsuite.domain.usecase.StoreLabelsUseCaseImpl
import cz.mitalor.tallavia.appsuite.domain.usecase.ZipAppItemsAndLabelsUseCaseImpl

internal class DependencyModule(private val context: Context, val config: ConfigModel) {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads from several threads still
     * get a single instance.
     */
    private val downloadUseCase: DownloadUseCase by lazy {
        DownloadUseCaseImpl()
    }

    private val mapAppSuiteModelToAppItemsUseCase: MapAppSuiteModelToAppItemsUseCase by lazy {
        MapAppSuiteModelToAppItemsUseCaseImpl()
    }

    private val mapAppSuiteModelToLabelsUseCase: MapAppSuiteModelToLabelsUseCase by lazy {
        MapAppSuiteModelToLabelsUseCaseImpl()
    }

    /**
     * This reads database, which is declared further down; that only works because both are lazy,
     * since a plain initializer here would see database still null.
     */
    private val storeLabelsUseCase: StoreLabelsUseCase by lazy {
        StoreLabelsUseCaseImpl(database.labelsDao())
    }

    private val storeAppItemsUseCase: StoreAppItemsUseCase by lazy {
        StoreAppItemsUseCaseImpl(database.appItemsDao())
    }

    private val checkIfInstalledUseCase: CheckIfInstalledUseCase by lazy {
        CheckIfInstalledUseCaseImpl(context.packageManager)
    }

    private val filterBlacklistedAppItemsUseCase: FilterBlacklistedAppItemsUseCase by lazy {
        // config.ignoredAppIds is evaluated once, when this use case is first needed.
        FilterBlacklistedAppItemsUseCaseImpl(config.ignoredAppIds)
    }

    private val database: AppSuiteDatabase by lazy {
        // Opens the database file asc_db; with destructive fallback, a schema version change that
        // has no migration drops and recreates the tables, so stored items and labels are lost
        // instead of the open failing.
        Room.databaseBuilder(context, AppSuiteDatabase::class.java, "asc_db")
            .fallbackToDestructiveMigration()
            .build()
    }

    val appItemsAndLabelsLiveDataProvider: ReturnUseCase<LiveData<AppItemsAndLabels>> by lazy {
        // Gets the same database instance that the store use cases write through.
        ZipAppItemsAndLabelsUseCaseImpl(database)
    }

    val downloader: DownloadInteractor by lazy {
        // The locale is taken from config.country at the first read of downloader.
        DownloadInteractorImpl(
            locale = config.country,
            downloadUseCase = downloadUseCase,
            mapAppSuiteModelToAppItemsUseCase = mapAppSuiteModelToAppItemsUseCase,
            mapAppSuiteModelToLabelsUseCase = mapAppSuiteModelToLabelsUseCase,
            filterBlacklistedAppItemsUseCase = filterBlacklistedAppItemsUseCase,
            storeLabelsUseCase = storeLabelsUseCase,
            storeAppItemsUseCase = storeAppItemsUseCase,
            checkIfInstalledUseCase = checkIfInstalledUseCase
        )
    }

}
