/*
 * Default container, created only through Builder.build, which wires a new dependency module into
 * it. Downloads run on the io scheduler and report to the optional callbacks on the main thread.
 * The LiveData comes from the module's provider.
 */
package cz.mitalor.tallavia.appsuite

import android.content.Context

import androidx.lifecycle.LiveData

import cz.mitalor.tallavia.appsuite.data.model.AppItemsAndLabels
import cz.mitalor.tallavia.appsuite.data.model.ConfigModel
import cz.mitalor.tallavia.appsuite.domain.interactor.DownloadInteractor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

internal class TallaviaAppSuiteContainer private constructor(
    override val config: ConfigModel,
    private val downloader: DownloadInteractor,
    private val liveDataProvider: () -> LiveData<AppItemsAndLabels>
) : AppSuiteContainer {

    companion object Builder {
        /**
         * Each call makes a new module, so separate containers share no lazy instances or database
         * object.
         */
        fun build(context: Context, config: ConfigModel): AppSuiteContainer {
            val module = DependencyModule(context, config)
            return TallaviaAppSuiteContainer(
                module.config,
                module.downloader,
                { module.appItemsAndLabelsLiveDataProvider.execute() }
            )
        }
    }

    /**
     * Because an error consumer is always passed, a failure with a null onError is dropped
     * silently instead of reaching RxJava's global handler; dispose the result to cancel.
     */
    override fun downloadData(onSuccess: (() -> Unit)?, onError: ((Throwable) -> Unit)?): Disposable {
        return downloader
            .download()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onSuccess?.invoke() },
                { onError?.invoke(it) }
            )
    }

    /**
     * Calls execute() on every read; nothing is cached here.
     */
    override val appItemsAndLabelsLiveData: LiveData<AppItemsAndLabels>
        get() = liveDataProvider.invoke()
}
