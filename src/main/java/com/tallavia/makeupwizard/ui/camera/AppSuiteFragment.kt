/*
 * Shows an App Suite list in a fragment: onViewCreated builds the container from the stored device
 * locale (or "en-GB") and a package list, and binds its LiveData to a recycler adapter. Each
 * onResume, and each tap on the retry view, starts a download that shows progress and hides the
 * list. The outcome is applied 750 ms later, hiding progress and, on failure, showing the retry
 * view; the list itself becomes visible only when the observer receives items.
 */
package com.tallavia.makeupwizard.ui.camera

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import com.tallavia.makeupwizard.R
import com.tallavia.makeupwizard.architecture.ReactiveFragment
import com.tallavia.makeupwizard.data.prefs.PreferenceStorage
import com.tallavia.makeupwizard.util.customview.RetryView
import com.tallavia.makeupwizard.util.pointBackendLibrary
import cz.mitalor.tallavia.appsuite.AppSuiteContainer
import cz.mitalor.tallavia.appsuite.TallaviaAppSuiteContainer
import cz.mitalor.tallavia.appsuite.data.model.ConfigModel
import cz.mitalor.tallavia.appsuite.ui.adapter.AppSuiteRecyclerAdapter
import cz.mitalor.tallavia.appsuite.ui.listener.AppSuiteClickListener
import cz.mitalor.tallavia.appsuite.ui.listener.DefaultAppSuiteClickListener
import cz.mitalor.tallavia.appsuite.ui.view.AppSuiteContainerView
import javax.inject.Inject

class AppSuiteFragment : ReactiveFragment<CameraState, CameraViewModel>() , View.OnClickListener {
    private lateinit var mRetryView: RetryView
    private lateinit var mAppSuiteContainerView: AppSuiteContainerView
    @Inject
    lateinit var preferenceStorage: PreferenceStorage
    override val viewModelClass: Class<CameraViewModel> = CameraViewModel::class.java
    override val layoutResId: Int = R.layout.fragment_app_suite
    private lateinit var mProgressDialog: ProgressBar
    private lateinit var mBackButton: ImageButton
    /**
     * Null until onViewCreated builds it; loadData skips the download while it is null.
     */
    private var mAsc: AppSuiteContainer? = null
    private lateinit var mAscAdapter: AppSuiteRecyclerAdapter
    override fun render(state: CameraState) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The tag is added here and removed in onDestroyView, so the pair spans the view's
        // lifetime.
        viewModel.addFragmentTag("fragment_app_suite")

        mProgressDialog = view.findViewById(R.id.app_suite_progress)
        mAppSuiteContainerView = view.findViewById(R.id.asc_view)
        mBackButton = view.findViewById(R.id.back_button)
        mBackButton.setOnClickListener(this)
        mRetryView = view.findViewById(R.id.retryView)
        mRetryView.setOnClickListener(this)

        val localesList = mutableListOf<String>()
        localesList.add("com.tallavia.makeupwizard")
        val deviceLocale: String = preferenceStorage.deviceLocale ?: "en-GB"

        // The App Suite downloads through the backend library: the server setting points its hosts too.
        pointBackendLibrary()
        mAsc = TallaviaAppSuiteContainer.build(activity!!, ConfigModel(deviceLocale, localesList))


        val clickListener: AppSuiteClickListener = DefaultAppSuiteClickListener(activity!!)
        mAscAdapter = AppSuiteRecyclerAdapter(clickListener)
        mAppSuiteContainerView.setAdapter(mAscAdapter)
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed; each update
        // refills the adapter, then after 750 ms hides the retry view and reveals the list.
        mAsc!!.appItemsAndLabelsLiveData.observe(viewLifecycleOwner, Observer {
            mAscAdapter.onChanged(it)
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    mRetryView.visibility = View.GONE
                    mAppSuiteContainerView.visibility = View.VISIBLE
                }
            }, 750L)
        })


    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the fragment downloads the data again.
        loadData()
    }

    override fun onDestroyView() {
        viewModel.removeFragmentTag("fragment_app_suite")
        super.onDestroyView()
    }

    private fun loadData() {
        if (mAsc !=null) {
            mRetryView.visibility = View.GONE
            showProgress(true)
            mAppSuiteContainerView.visibility = View.INVISIBLE
            mAsc!!.downloadData({ onSuccess() }, { onFail() })

        }
    }

    private fun onSuccess() {
        Handler().postDelayed({ showProgress(false) }, 750L)
        // The list stays invisible here; the LiveData observer shows it once the new items arrive.
        mAppSuiteContainerView.visibility = View.INVISIBLE
    }

    /**
     * Failure uses the same 750 ms delay as success before the retry view appears.
     */
    private fun onFail() {
        Handler().postDelayed({
            showProgress(false)
            mRetryView.visibility = View.VISIBLE

        }, 750L)
    }

    private fun showProgress(show: Boolean) {
        if (show)
            mProgressDialog.visibility = View.VISIBLE
        else
            mProgressDialog.visibility = View.GONE
    }

    /**
     * The retry view reuses loadData, so a retry resets the views exactly as a resume does.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_button -> {
                requireActivity().onBackPressed()
            }
            R.id.retryView -> {
                loadData()
            }
        }
    }

}
