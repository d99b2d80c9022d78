/*
 * Shows one Product, read from its JSON argument, along with color swatches for every product of
 * its concept, which arrive through CameraViewModel.getConcept. It registers a fragment tag with
 * the shared view model when its view is created and removes the tag in onDestroyView. The close
 * button goes back through the activity. The tallavia button logs an analytics event and opens the
 * product URL in a WebViewFragment on the back stack. render ignores CameraState, so all UI is set
 * once in onViewCreated.
 */
package com.tallavia.makeupwizard.ui.camera.overviewmenu

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tallavia.makeupwizard.R
import com.tallavia.makeupwizard.architecture.DataBindingReactiveFragment
import com.tallavia.makeupwizard.data.analytics.SharedFirebaseAnalytics
import com.tallavia.makeupwizard.data.database.entities.ConceptProduct
import com.tallavia.makeupwizard.data.domain.Concept
import com.tallavia.makeupwizard.data.domain.Product
import com.tallavia.makeupwizard.data.prefs.SharedPreferenceStorage
import com.tallavia.makeupwizard.ui.camera.CameraState
import com.tallavia.makeupwizard.ui.camera.CameraViewModel
import com.tallavia.makeupwizard.ui.camera.webview.WebViewFragment
import com.tallavia.makeupwizard.util.customview.ORMaterialButton
import com.tallavia.makeupwizard.util.imageloader.GlideImageLoader
import javax.inject.Inject

class ProductDetailFragment : DataBindingReactiveFragment<CameraState, CameraViewModel>() {
    override val viewModelClass = CameraViewModel::class.java

    override val layoutResId = R.layout.fragment_product_detail

    @Inject
    lateinit var imageLoader: GlideImageLoader

    @Inject
    lateinit var firebaseAnalytics: SharedFirebaseAnalytics

    @Inject
    lateinit var sharedPreferenceStorage: SharedPreferenceStorage

    private var concept: Concept? = null
    private var listOfConceptProducts: MutableList<ConceptProduct> = mutableListOf()
    /**
     * The adapter is built around this same list instance, which the concept callback clears and
     * refills in place before calling submitList.
     */
    private val colorAdapter by lazy { ColorListAdapter(listOfConceptProducts) }

    /**
     * The new fragment is built and returned from this call, and the receiver instance is not
     * touched; the product is stored as Gson JSON under "product", next to "productId".
     */
    fun newInstance(product: Product, productId: String): ProductDetailFragment {
        val fragment = ProductDetailFragment()

        // Add arguments
        val results = Bundle().apply {
            putString("product", Gson().toJson(product))
            putString("productId", productId)
        }
        fragment.arguments = results

        return fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.addFragmentTag("fragment_product_detail")
        // This needs the "product" argument: Gson returns null for a null string, and assigning
        // null to the non-null Product type throws.
        val product: Product = Gson().fromJson(arguments?.getString("product"), object : TypeToken<Product>() {}.type)

        // setup afterlink
        val afterLink = sharedPreferenceStorage.deviceLocale
        product.product_url = product.product_url.replace("https://se", "https://$afterLink")

        // find concept
        viewModel.getConcept(product.conceptCode) { concept ->
            this.concept = concept
            // Clearing first means a null concept, or one with no products, leaves the swatch row
            // empty instead of showing the previous concept's colors.
            listOfConceptProducts.clear()
            concept?.conceptProducts?.forEach { listOfConceptProducts.add(it) }
            // This must come before submitList, which is the only call that redraws; it is matched
            // against each ConceptProduct's productCode.
            colorAdapter.currentProductId(product.id)
            colorAdapter.submitList(listOfConceptProducts)
        }

        // color list
        binding?.root?.findViewById<RecyclerView>(R.id.color_list)?.adapter = colorAdapter

        // description
        binding?.root?.findViewById<TextView>(R.id.product_description_tv)?.text = product.description

        // name
        binding?.root?.findViewById<TextView>(R.id.product_name_tv)?.text = product.name

        // brand
        binding?.root?.findViewById<TextView>(R.id.product_brand_tv)?.text = product.brand

        // color and id
        binding?.root?.findViewById<TextView>(R.id.product_color_and_id_tv)?.text = product.colorName + " - " + product.id

        // price
        binding?.root?.findViewById<TextView>(R.id.product_price_tv)?.text = product.price + " " + product.currency

        // image
        binding?.root?.findViewById<ImageView>(R.id.product_iv)?.let { imageLoader.loadImageFromUrl(it, product.image_url) }

        // setup buttons
        // close
        binding?.root?.findViewById<ImageView>(R.id.close_button)?.setOnClickListener {
            // Uses the activity's back handling, which pops this fragment if it was added to the
            // back stack.
            requireActivity().onBackPressed()
        }

        // tallavia
        binding?.root?.findViewById<ORMaterialButton>(R.id.tallavia_button)?.setOnClickListener {
            firebaseAnalytics.selectGoToTallavia(product.product_url)
            // Replacing the content with a tag and adding it to the back stack lets Back return to
            // this detail screen.
            requireActivity().supportFragmentManager.beginTransaction()
                .replace(
                    R.id.fragment_frame_layout,
                    WebViewFragment().newInstance(product.id, product.product_url),
                    "fragment_web_view"
                )
                .addToBackStack("fragment_web_view")
                .commit()
        }
    }

    override fun onDestroyView() {
        // Mirrors the addFragmentTag call in onViewCreated, so the view model's tag set follows
        // this fragment's view lifetime.
        viewModel.removeFragmentTag("fragment_product_detail")
        super.onDestroyView()
    }

    /**
     * No-op, since the content depends only on the arguments and the concept callback.
     */
    override fun render(state: CameraState) = Unit
}
