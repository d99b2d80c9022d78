/*
 * Use case turning a string argument into one AppSuiteModel emission.
 */
package cz.mitalor.tallavia.appsuite.domain.usecase

import cz.mitalor.oriflamebackend.model.appsuite.AppSuiteModel

interface DownloadUseCase : SingleUseCase<String, AppSuiteModel>
