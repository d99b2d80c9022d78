/*
 * Has one state, so the onboarding screen never renders changes.
 */
package com.tallavia.makeupwizard.ui.onboarding

sealed class OnboardingState {
    object InitialState : OnboardingState()
}
