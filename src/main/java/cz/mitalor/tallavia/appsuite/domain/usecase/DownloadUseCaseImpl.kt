/*
 * Fetches app-suite data by delegating directly to the shared RequestsManager with the given
 * string, which DownloadInteractorImpl supplies as its locale.
 */
package cz.mitalor.tallavia.appsuite.domain.usecase

import cz.mitalor.oriflamebackend.api.RequestsManager
import cz.mitalor.oriflamebackend.model.appsuite.AppSuiteModel
import io.reactivex.Single

class DownloadUseCaseImpl : DownloadUseCase {

    override fun execute(data: String): Single<AppSuiteModel> = RequestsManager.getAppSuiteData(data)
}
