/*
 * Fetches onboarding steps from the API bound under the name "onboarding", using performCall so
 * that request failures arrive as Result.Error rather than as exceptions.
 */
package com.tallavia.makeupwizard.data.repositories

import com.tallavia.makeupwizard.data.network.ApiOnboardingInterface
import com.tallavia.makeupwizard.data.network.Result
import com.tallavia.makeupwizard.data.network.models.OnboardingStepApiModel
import javax.inject.Inject
import javax.inject.Named

class OnboardingNetworkRepository @Inject constructor(
    @Named("onboarding") private val apiOnboardingInterface: ApiOnboardingInterface
) : BaseNetworkRepository() {

    suspend fun getOnboardingSteps(): Result<OnboardingStepApiModel> {
        return performCall { apiOnboardingInterface.getOnboardingSteps() }
    }
}
