/*
 * Use case exposing stored app items combined with labels as observable LiveData.
 */
package cz.mitalor.tallavia.appsuite.domain.usecase

import androidx.lifecycle.LiveData
import cz.mitalor.tallavia.appsuite.data.model.AppItemsAndLabels

interface ZipAppItemsAndLabelsUseCase : ReturnUseCase<LiveData<AppItemsAndLabels>>
