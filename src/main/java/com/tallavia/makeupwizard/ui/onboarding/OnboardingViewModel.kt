/*
 * Supplies the single initial onboarding state and holds a step list that can be read through
 * getSteps. The injected UI coroutine context is passed to ReducerViewModel.
 */
package com.tallavia.makeupwizard.ui.onboarding

import com.tallavia.makeupwizard.architecture.ReducerViewModel
import com.tallavia.makeupwizard.data.network.models.Step
import javax.inject.Inject
import javax.inject.Named
import kotlin.coroutines.CoroutineContext

class OnboardingViewModel @Inject constructor(
    @Named("CORCTX_UI") uiCoroutineContext: CoroutineContext
) : ReducerViewModel<OnboardingState>(uiCoroutineContext) {

    override val initialState: OnboardingState = OnboardingState.InitialState

    internal var steps: List<Step> = listOf()

    fun getSteps(): List<Step> = steps
}
