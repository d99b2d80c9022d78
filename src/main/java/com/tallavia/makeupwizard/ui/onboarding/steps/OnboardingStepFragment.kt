/*
 * Shows one onboarding step inside the host pager. onCreate reads the Step from the arguments.
 * onCreateView then picks the final or the regular layout by the step's name and sets finalStep,
 * which onViewCreated uses to decide which views to fill and wire. Both layouts show the step's
 * image, headline and button text, and the final layout also shows its instructions. On a regular
 * step, Next moves the activity's pager forward one page. Skip on any step, and Next on the final
 * step, show the activity's loading overlay, mark onboarding as seen, open CameraActivity and
 * close the current activity.
 */
package com.tallavia.makeupwizard.ui.onboarding.steps

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.tallavia.makeupwizard.R
import com.tallavia.makeupwizard.data.network.models.Step
import com.tallavia.makeupwizard.data.prefs.PreferenceStorage
import com.tallavia.makeupwizard.ui.camera.CameraActivity
import com.tallavia.makeupwizard.util.customview.ORButton
import com.tallavia.makeupwizard.util.customview.ORViewPager
import com.tallavia.makeupwizard.util.imageloader.GlideImageLoader
import dagger.android.support.DaggerFragment
import javax.inject.Inject

class OnboardingStepFragment : DaggerFragment() {

    @Inject
    lateinit var imageLoader: GlideImageLoader

    @Inject
    lateinit var preferenceStorage: PreferenceStorage

    private var currentStep: Step? = null
    private var finalStep = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is null when no arguments were set. Every field read below then falls back to an
        // empty string.
        currentStep = arguments?.getParcelable(STEP_KEY)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The match is exact and case-sensitive, so a name such as "final" gets the regular
        // layout. A null step also gets the regular layout.
        if (currentStep?.name.equals(FINALFIELD)) {
            finalStep = true
            return inflater.inflate(
                R.layout.fragment_onboarding_step_final,
                container,
                false
            )
        }
        finalStep = false
        return inflater.inflate(
            R.layout.fragment_onboarding_step,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both the pager and the loading overlay are looked up in the activity's view hierarchy,
        // not in this fragment's view. Both must therefore exist in the activity's layout.
        val view_pager = requireActivity().findViewById<View>(
            R.id.view_pager
        ) as ORViewPager
        val loading = requireActivity().findViewById<View>(
            R.id.view_loading_step
        ) as FrameLayout
        if (finalStep) {
            val imageFinal = requireView().findViewById<ImageView>(R.id.image_final)
            // Appends the parameter q=90 with "&", so the URL is expected to carry a query string
            // already.
            imageLoader.loadImageFromUrlOnboarding(imageFinal, "${currentStep?.imageUrl}&q=90")
            val titleFinal = requireView().findViewById<TextView>(R.id.title_final)
            titleFinal?.text = currentStep?.headline ?: ""
            val nextButtonFinal = requireView().findViewById<Button>(R.id.next_final)
            nextButtonFinal?.text = currentStep?.buttonText ?: ""
            val finalText = requireView().findViewById<TextView>(R.id.instructions_final)
            finalText?.text = currentStep?.instructions ?: ""
            val backImage = requireView().findViewById<ImageView>(R.id.back_final)
            // The activity's back press goes through its dispatcher, so OnboardingFragment's
            // callback handles it and moves to the previous page.
            backImage?.setOnClickListener { requireActivity().onBackPressed() }
            requireView().findViewById<ORButton>(R.id.skip_final).setOnClickListener {
                loading.visibility = View.VISIBLE
                launchCameraActivity()
            }
            // On the final step, Next behaves the same as Skip.
            requireView().findViewById<Button>(R.id.next_final).setOnClickListener {
                loading.visibility = View.VISIBLE
                launchCameraActivity()
            }
        } else {
            val imageWalkThrough = requireView().findViewById<ImageView>(R.id.image)
            imageLoader.loadImageFromUrlOnboarding(imageWalkThrough, "${currentStep?.imageUrl}&q=90")
            val mTitleWalkThrough = requireView().findViewById<TextView>(R.id.title)
            mTitleWalkThrough?.text = currentStep?.headline ?: ""
            val mNextWalkThrough = requireView().findViewById<Button>(R.id.next)
            mNextWalkThrough?.text = currentStep?.buttonText ?: ""
            val backButton = requireView().findViewById<ImageView>(R.id.back)
            backButton?.setOnClickListener { requireActivity().onBackPressed() }
            requireView().findViewById<ORButton>(R.id.skip).setOnClickListener {
                loading.visibility = View.VISIBLE
                launchCameraActivity()
            }
            requireView().findViewById<Button>(R.id.next).setOnClickListener {
                // Moves forward one page from the pager's current item.
                view_pager.currentItem = view_pager.currentItem + 1
            }
        }
    }

    private fun launchCameraActivity() {
        // The flag is stored before the camera starts. Finishing the activity then keeps
        // onboarding out of the back stack.
        preferenceStorage.onboardingSeen = true
        startActivity(Intent(context, CameraActivity::class.java))
        requireActivity().finish()
    }

    companion object {

        private const val STEP_KEY = "step"
        private const val FINALFIELD = "Final"

        /**
         * Stores the step under STEP_KEY, which is the key onCreate reads it back from.
         */
        fun newInstance(step: Step) =
            OnboardingStepFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(STEP_KEY, step)
                }
            }
    }
}
