/*
 * Declares the single operation that fetches app-suite data and reports only completion or
 * failure.
 */
package cz.mitalor.tallavia.appsuite.domain.interactor

import io.reactivex.Completable

interface DownloadInteractor {

    fun download(): Completable
}
