/*
 * Builds the directions for the argument-free action from market selection to onboarding; the
 * private constructor leaves only the companion factory.
 */
package com.tallavia.makeupwizard.ui.selectmarket

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.tallavia.makeupwizard.R

class SelectMarketFragmentDirections private constructor() {
  companion object {
    fun actionSelectMarketFragmentToOnboardingFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_selectMarketFragment_to_onboardingFragment)
  }
}
