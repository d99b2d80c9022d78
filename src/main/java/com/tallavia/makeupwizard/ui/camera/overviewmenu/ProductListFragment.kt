/*
 * Lists the products of a makeup look, with either the look's name and round image or a localized
 * "your look" title, and opens a detail fragment for a tapped product. newInstance packs the
 * arguments as JSON and strings, and onViewCreated unpacks them, builds the header, wires the
 * close, share and email buttons and submits the list to the adapter. While its view exists, the
 * fragment's tag stays registered with the shared CameraViewModel. render ignores camera state, so
 * the list changes only through its arguments.
 */
package com.tallavia.makeupwizard.ui.camera.overviewmenu

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tallavia.makeupwizard.R
import com.tallavia.makeupwizard.architecture.ReactiveFragment
import com.tallavia.makeupwizard.data.analytics.SharedFirebaseAnalytics
import com.tallavia.makeupwizard.data.domain.Product
import com.tallavia.makeupwizard.data.prefs.SharedPreferenceStorage
import com.tallavia.makeupwizard.ui.camera.CameraState
import com.tallavia.makeupwizard.ui.camera.CameraViewModel
import com.tallavia.makeupwizard.util.getFirstLetterUpper
import com.tallavia.makeupwizard.util.getString
import com.tallavia.makeupwizard.util.imageloader.GlideImageLoader
import kotlinx.android.synthetic.main.fragment_product_list.*
import javax.inject.Inject

class ProductListFragment : ReactiveFragment<CameraState, CameraViewModel>(),
    OnProductSelectedListener {

    override val viewModelClass = CameraViewModel::class.java
    override val layoutResId = R.layout.fragment_product_list
    /**
     * Decoded from the "productList" argument in onViewCreated, then used by the adapter and by
     * the email button.
     */
    private lateinit var productList: List<Product>
    private lateinit var lookName: String
    private lateinit var lookIamgeView: String
    private lateinit var currentLookId: String
    private lateinit var mYourLookTag: String

    @Inject
    lateinit var imageLoader: GlideImageLoader
    @Inject
    lateinit var firebaseAnalytics: SharedFirebaseAnalytics
    @Inject
    lateinit var sharedPreferenceStorage: SharedPreferenceStorage

    private val productListAdapter: ProductListAdapter by lazy {
        ProductListAdapter(this)
    }

    /**
     * Logs the product view, then replaces the frame's content with a detail fragment on the back
     * stack, so Back returns to this list.
     */
    override fun onProductSelected(product: Product) {


        firebaseAnalytics.viewProductDetail(product.id)
        requireActivity().supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_frame_layout,
                ProductDetailFragment().newInstance(product, product.id),
                FRAGMENT_PRODUCT_DETAIL
            )
            .addToBackStack(FRAGMENT_PRODUCT_DETAIL)
            .commit()
    }

    /**
     * Returns a new fragment rather than configuring this one. The list is stored as a Gson JSON
     * string because the Bundle holds only strings here, and the image URL may be null.
     */
    fun newInstance(
        list: List<Product>,
        lookName: String,
        currentLookImageUrl: String?,
        currentLookId: String
    ): ProductListFragment {
        val fragment = ProductListFragment()
        val args = Bundle()
        val gson = Gson()
        args.putString("productList", gson.toJson(list))
        args.putString("currentLook", lookName)
        args.putString("currentLookImageView", currentLookImageUrl)
        args.putString("currentLookId", currentLookId)
        fragment.arguments = args
        return fragment
    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Localized title looked up through sharedPreferenceStorage and compared with lookName
        // below to choose the header.
        mYourLookTag = getString(
            sharedPreferenceStorage,
            requireContext().applicationContext,
            R.string.productList_yourLookTitle
        )

        // Paired with removeFragmentTag in onDestroyView.
        viewModel.addFragmentTag(FRAGMENT_PRODUCT_LIST)

        val gson = Gson()
            val value = arguments?.getString("productList")
                val token = object : TypeToken<List<Product>>() {}.type

        productList = gson.fromJson(value, token)
        // On a nullable String, toString turns a missing argument into the text "null" rather than
        // an empty string.
        lookName = arguments?.getString("currentLook").toString()
        lookIamgeView = arguments?.getString("currentLookImageView").toString()
        currentLookId = arguments?.getString("currentLookId").toString()

        // Sets fullText before the list reaches the adapter; for example, brand "A" and name "B"
        // give "A | B".
        productList.forEach {
            it.fullText = it.brand + " | " + it.name
        }

        // A named look shows its title, left-aligned, and its round image. An empty name, or one
        // equal to the localized tag, shows only the "your look" title.
        if (lookName != mYourLookTag && lookName != "") {
            your_look_tv.visibility = View.GONE
            title_tv.text = lookName
            products_iv.visibility = View.VISIBLE
            title_tv.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            imageLoader.loadCircleImageFromUrl(products_iv, lookIamgeView)

        } else {
            title_tv.visibility = View.GONE
            products_iv.visibility = View.GONE
            your_look_tv.text = mYourLookTag
            your_look_tv.visibility = View.VISIBLE
        }
        product_list.adapter = productListAdapter
        // Back pops the back stack, or leaves the activity if the stack is empty.
        close_button.setOnClickListener {
            requireActivity().onBackPressed()
        }
        // Logs the share, then hands a plain-text subject and app link to any ACTION_SEND
        // receiver.
        share_button.setOnClickListener {

            firebaseAnalytics.sendShareTheApp()

            val intent = Intent().apply {
                action = Intent.ACTION_SEND

                putExtra(
                    Intent.EXTRA_SUBJECT, getString(
                        sharedPreferenceStorage,
                        requireContext(),
                        R.string.productList_shareApp
                    )
                )
                putExtra(
                    Intent.EXTRA_TEXT, getString(
                        sharedPreferenceStorage,
                        requireContext(),
                        R.string.shareApp_link
                    )
                )

                type = "text/plain"
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(intent)
        }

        email_button.setOnClickListener {

            // Logs the look id and the comma-joined product ids; ids "a" and "b" give "a,b".
            firebaseAnalytics.shareLook(currentLookId)
            firebaseAnalytics.shareProductList(productList.joinToString(",") {
                it.id
            })


            Intent(Intent.ACTION_SEND).apply {
                putExtra(
                    Intent.EXTRA_SUBJECT, getString(
                        sharedPreferenceStorage,
                        requireContext(),
                        R.string.email_subject
                    )
                )
                type = "text/plain"

                // Used as the host prefix for each product link below.
                val languageCode = sharedPreferenceStorage.deviceLocale

                var message = getString(
                    sharedPreferenceStorage,
                    requireContext(),
                    R.string.email_bodyBeforeList
                ) + "\n\n"

                for (product in productList) {
                    product.product_url = product.product_url.replace("https://se", "https://" + languageCode)
                    // Each entry is the category with a capital first letter, a colon, the URL and
                    // a blank line.
                    message += (getFirstLetterUpper(
                        product.category
                    ) + ": " + product.product_url + "\n\n")
                }

                message += getString(
                    sharedPreferenceStorage,
                    requireContext(),
                    R.string.email_bodyAfterList
                )

                putExtra(Intent.EXTRA_TEXT,
                    message
                )

                // Wraps the intent in a chooser titled "Email:" so the user picks the sending app.
                startActivity(
                    Intent.createChooser(
                        this,
                        "Email:"
                    )
                )
            }
        }

        populateProductList()
    }


    /**
     * Empty on purpose in effect: camera state changes do not touch this list.
     */
    override fun render(state: CameraState) {
    }

    private fun populateProductList() {
        productListAdapter.submitList(productList)
    }

    override fun onDestroyView() {
        // Removes the tag before the view is torn down, matching addFragmentTag in onViewCreated.
        viewModel.removeFragmentTag(FRAGMENT_PRODUCT_LIST)
        super.onDestroyView()
    }

    companion object {
        const val FRAGMENT_PRODUCT_LIST = "fragment_product_list"
        const val FRAGMENT_PRODUCT_DETAIL = "fragment_product_detail"
    }
}
