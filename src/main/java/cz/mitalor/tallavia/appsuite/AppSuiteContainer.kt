/*
 * Public contract of a container that starts a cancellable download with optional callbacks,
 * exposes stored app items and labels as LiveData, and holds its config.
 */
package cz.mitalor.tallavia.appsuite

import androidx.lifecycle.LiveData

import cz.mitalor.tallavia.appsuite.data.model.AppItemsAndLabels
import cz.mitalor.tallavia.appsuite.data.model.ConfigModel

import io.reactivex.disposables.Disposable

interface AppSuiteContainer {
    fun downloadData(onSuccess: (() -> Unit)? = null, onError: ((throwable: Throwable) -> Unit)? = null): Disposable
    val appItemsAndLabelsLiveData: LiveData<AppItemsAndLabels>
    val config: ConfigModel
}
