/*
 * Wraps the onboarding step list and an optional pop-up read from one JSON response.
 */
package com.tallavia.makeupwizard.data.network.models

import com.google.gson.annotations.SerializedName

data class OnboardingStepApiModel(
    @SerializedName("Steps")
    val steps: List<Step> = emptyList(),
    @SerializedName("MakeupWizardPopUp")
    val makeupWizardPopup: MakeupWizardPopup?
)
