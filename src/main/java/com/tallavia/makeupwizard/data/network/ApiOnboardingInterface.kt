/*
 * Declares one suspend Retrofit call that fetches the welcome screen steps; callers read success
 * and body from the Response.
 */
package com.tallavia.makeupwizard.data.network

import com.tallavia.makeupwizard.data.network.models.OnboardingStepApiModel
import retrofit2.Response
import retrofit2.http.GET

interface ApiOnboardingInterface {

    @GET("applications/makeupwizard/welcomeScreenSteps")
    suspend fun getOnboardingSteps(): Response<OnboardingStepApiModel>

}
