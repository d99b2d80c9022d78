/*
 * Serves one OnboardingStepFragment per Step and builds a fresh one on each getItem call.
 * FragmentStatePagerAdapter keeps only nearby pages alive and saves the state of the rest. Only
 * the current page reaches RESUMED.
 */
package com.tallavia.makeupwizard.util.customview

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.tallavia.makeupwizard.data.network.models.Step
import com.tallavia.makeupwizard.ui.onboarding.steps.OnboardingStepFragment

/**
 * One onboarding page for each step.
 */
class DynamicPagerAdapter(fragmentManager: FragmentManager, private val steps: List<Step>) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment = OnboardingStepFragment.newInstance(steps[position])

    override fun getCount(): Int = steps.size
}
