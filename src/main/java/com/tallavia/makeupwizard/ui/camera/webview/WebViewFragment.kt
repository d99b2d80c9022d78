/*
 * Shows a product page from the server in a WebView, with a progress bar while loading and a retry
 * view when loading fails. onViewCreated reads the page address from the arguments, and onResume
 * starts loading through loadData. loadData clears mLoadPageFailed and shows only the spinner;
 * onReceivedError sets the flag, and onPageFinished uses it to show either the page or the retry
 * view. Tapping the retry view runs loadData again. While the view exists, a fragment tag stays
 * registered with CameraViewModel.
 */
package com.tallavia.makeupwizard.ui.camera.webview

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.ProgressBar
import com.tallavia.makeupwizard.R
import com.tallavia.makeupwizard.architecture.ReactiveFragment
import com.tallavia.makeupwizard.ui.camera.CameraState
import com.tallavia.makeupwizard.ui.camera.CameraViewModel
import com.tallavia.makeupwizard.util.customview.RetryView
import com.tallavia.makeupwizard.util.serverUrl

class WebViewFragment : ReactiveFragment<CameraState, CameraViewModel>(), View.OnClickListener {

    override val viewModelClass = CameraViewModel::class.java
    override val layoutResId = R.layout.fragment_web_view

    private lateinit var productUrl: String
    /**
     * Set by onReceivedError and read in onPageFinished to pick the retry view or the web view.
     * loadData resets it before each load.
     */
    internal var mLoadPageFailed: Boolean? = false

    /**
     * Stores both values under the keys onViewCreated reads back; it builds a separate fragment
     * and leaves this one unchanged.
     */
    fun newInstance(productId: String, productUrl: String): WebViewFragment {
        val fragment = WebViewFragment()
        val args = Bundle()
        args.putString("productId", productId)
        args.putString("productUrl", productUrl)
        fragment.arguments = args
        return fragment
    }

    override fun render(state: CameraState) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.getString("productId")
        // Assigned here, before onResume calls loadData, because reading the lateinit field
        // earlier would throw.
        productUrl = arguments?.getString("productUrl").toString()

        // Paired with removeFragmentTag in onDestroyView, so the tag is present only while this
        // view exists.
        viewModel.addFragmentTag("fragment_web_view")

        view.findViewById<ImageButton>(R.id.back_button)?.setOnClickListener(this)
        view.findViewById<RetryView>(R.id.retry_view)?.setOnClickListener(this)
        view.findViewById<RetryView>(R.id.retry_view)?.setMessage("Try again!")

        val webSettings = view.findViewById<WebView>(R.id.web_view)?.settings
        webSettings?.javaScriptEnabled = true

        view.findViewById<WebView>(R.id.web_view)?.webViewClient = object : WebViewClient() {
            // Every link opens in this same WebView, not in another app, and returning true tells
            // WebView the navigation has been handled.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view?.loadUrl(url)
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // The spinner is hidden as soon as any page finishes. An earlier error decides which
                // view is shown next.
                showProgress(false)

                if (mLoadPageFailed == true) {
                    val retryView = requireView().findViewById<RetryView>(R.id.retry_view)
                    retryView?.visibility = View.VISIBLE
                    val mWebView = requireView().findViewById<WebView>(R.id.web_view)
                    mWebView?.visibility = View.GONE
                } else {
                    val retryView = requireView().findViewById<RetryView>(R.id.retry_view)
                    retryView?.visibility = View.GONE
                    val mWebView = requireView().findViewById<WebView>(R.id.web_view)
                    mWebView?.visibility = View.VISIBLE
                }
                super.onPageFinished(view, url)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // Any failed resource, not only the main page, sets the flag, so one failing
                // sub-request makes onPageFinished show the retry view.
                mLoadPageFailed = true
                super.onReceivedError(view, request, error)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Loading here means the page reloads each time the fragment returns to the foreground.
        loadData()
    }

    override fun onDestroyView() {
        viewModel.removeFragmentTag("fragment_web_view")
        super.onDestroyView()
    }

    private fun loadData() {
        mLoadPageFailed = false
        showProgress(true)

        // Unlike the other lookups this one is not null-safe, so the layout must contain web_view.
        val mWebView = requireView().findViewById<WebView>(R.id.web_view)

        mWebView.loadUrl(serverUrl(productUrl))
    }

    private fun showProgress(isVisible: Boolean) {
        if (isVisible) {
            requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
            // While loading, both the retry view and the web view are hidden until onPageFinished
            // shows one of them.
            requireView().findViewById<RetryView>(R.id.retry_view)?.visibility = View.GONE
            requireView().findViewById<WebView>(R.id.web_view)?.visibility = View.GONE
        } else {
            // Only the spinner is hidden; onPageFinished decides right after which of the other
            // two views to show.
            requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
        // The back button and the retry view share this handler, and the view id picks the action.
        when (v.id) {
            R.id.back_button -> {
                requireActivity().onBackPressed()
            }
            R.id.retry_view -> {
                loadData()
            }
        }
    }
}
