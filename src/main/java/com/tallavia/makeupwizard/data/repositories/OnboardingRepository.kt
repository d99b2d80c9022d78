/*
 * Fetches onboarding steps from the network, stores the derived makeup wizard pop-up in the
 * database, and later reads that stored data back as domain models; the read side sees only what
 * the last successful getSteps stored.
 */
package com.tallavia.makeupwizard.data.repositories

import com.tallavia.makeupwizard.data.database.entities.MakeupWizardPopUpEntity
import com.tallavia.makeupwizard.data.domain.MakeupWizardPopup
import com.tallavia.makeupwizard.data.mappers.MakeupWizardPopUpMapper
import com.tallavia.makeupwizard.data.network.Result
import com.tallavia.makeupwizard.data.network.models.OnboardingStepApiModel

import javax.inject.Inject

class OnboardingRepository @Inject constructor(
    private val onboardingNetworkRepository: OnboardingNetworkRepository,
    private val onboardingDatabaseRepository: OnboardingDatabaseRepository,
    private val makeupWizardPopUpMapper: MakeupWizardPopUpMapper
) {
    suspend fun getSteps(): DomainResult<OnboardingStepApiModel, Result.Error<OnboardingStepApiModel>> =
        when (val onboardingSteps = onboardingNetworkRepository.getOnboardingSteps()) {
            is Result.Success -> {
                // Stored pop-ups are cleared before saving, so a successful fetch replaces them
                // rather than appending; if the payload is null, the table is left empty.
                onboardingDatabaseRepository.deleteMakeupWizardPopUp()
                onboardingSteps.data?.let {
                    onboardingDatabaseRepository.saveMakeupWizardPopUp(
                        makeupWizardPopUpMapper.mapNetworkToEntity(
                            it
                        )
                    )
                }
                DomainResult(data = onboardingSteps.data, error = null)
            }
            is Result.Error -> {
                // On a network error the stored pop-ups are left untouched and the error result is
                // passed through as it is.
                DomainResult(data = null, error = onboardingSteps)
            }
        }

    fun getMakeupWizardPopUp(): List<MakeupWizardPopup> =
        when (val popUps: Result<List<MakeupWizardPopUpEntity>> = onboardingDatabaseRepository.getMakeupWizardPopUp()) {
            is Result.Success -> {
                // A database error and a null result both give an empty list, so callers cannot
                // tell a failure from having no pop-ups.
                popUps.data?.map {
                    makeupWizardPopUpMapper.mapEntityToDomain(it)
                } ?: listOf()
            }
            is Result.Error -> {
                listOf()
            }
        }
}
