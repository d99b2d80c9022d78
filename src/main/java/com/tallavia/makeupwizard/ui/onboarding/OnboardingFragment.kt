/*
 * Hosts the onboarding pager and lets back presses step through its pages. onCreate reads the step
 * list from the arguments, and onViewCreated then builds a DynamicPagerAdapter from that list, so
 * the list must be set first. A page-change listener records the selected page. A back callback
 * uses that page to go to the previous page, or to leave the screen from the first page. render
 * ignores the state, since the pager is set up once and not driven by the view model.
 */
package com.tallavia.makeupwizard.ui.onboarding

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager
import com.tallavia.makeupwizard.R
import com.tallavia.makeupwizard.architecture.ReactiveFragment
import com.tallavia.makeupwizard.data.network.models.Step
import com.tallavia.makeupwizard.util.customview.DynamicPagerAdapter
import com.tallavia.makeupwizard.util.customview.ORViewPager
import kotlinx.android.synthetic.main.fragment_onboarding.*

class OnboardingFragment : ReactiveFragment<OnboardingState, OnboardingViewModel>() {

    override val viewModelClass = OnboardingViewModel::class.java

    override val layoutResId = R.layout.fragment_onboarding

    private var currentPage = 0

    private var steps: List<Step> = listOf()

    lateinit var dynamicPagerAdapter: DynamicPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Expects the arguments to hold the list under the key "steps", which the adapter below is
        // built from.
        steps = arguments?.getParcelableArrayList<Step>("steps") as List<Step>
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The callback is registered with this fragment as its lifecycle owner, so it only takes
        // effect while the fragment is active. While it does, it replaces the default back
        // behaviour.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            navigateBack()
        }

        dynamicPagerAdapter = DynamicPagerAdapter(childFragmentManager, steps)
        view_pager.adapter = dynamicPagerAdapter

        // Only page selection matters here, so the scroll callbacks are left empty.
        requireView().findViewById<ORViewPager>(R.id.view_pager)?.addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageSelected(position: Int) {
                    currentPage = position
                }
            })
    }

    private fun navigateBack() {
        // For example, back on page 2 selects page 1, and back on page 0 leaves the onboarding
        // destination through the navigation controller.
        if (currentPage == 0) findNavController().navigateUp()
        else
            view_pager.currentItem = currentPage - 1
    }

    override fun render(state: OnboardingState) {}
}
