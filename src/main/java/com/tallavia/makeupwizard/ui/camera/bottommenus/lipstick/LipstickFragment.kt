/*
 * Shows lipstick shades and colour tag filters in two lists on the camera try-on screen, and
 * passes a picked shade or clear action to the shared CameraViewModel. On view creation it
 * attaches both adapters and loads the products for Category.LIPS, caching the sorted items and
 * the derived tags on the view model so later visits skip the load. Picking a filter resubmits a
 * subset of the cached items to the colour adapter. After loading, and whenever render gets
 * ApplySearchProduct, a lipstick selection stored in the view model is applied again, then the
 * list scrolls to that shade and clicks it.
 */
package com.tallavia.makeupwizard.ui.camera.bottommenus.lipstick

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.tallavia.makeupwizard.R
import com.tallavia.makeupwizard.architecture.ReactiveFragment
import com.tallavia.makeupwizard.data.analytics.SharedFirebaseAnalytics
import com.tallavia.makeupwizard.data.database.entities.Category
import com.tallavia.makeupwizard.data.domain.ColorListItem
import com.tallavia.makeupwizard.data.domain.ColorListItemType
import com.tallavia.makeupwizard.data.domain.ColorTag
import com.tallavia.makeupwizard.data.domain.Product
import com.tallavia.makeupwizard.data.domain.ProductCategoryType
import com.tallavia.makeupwizard.data.domain.SelectedProduct
import com.tallavia.makeupwizard.data.prefs.SharedPreferenceStorage
import com.tallavia.makeupwizard.ui.camera.CameraState
import com.tallavia.makeupwizard.ui.camera.CameraViewModel
import com.tallavia.makeupwizard.ui.camera.bottommenus.shared.ColorAdapter
import com.tallavia.makeupwizard.ui.camera.bottommenus.shared.ColorFilterAdapter
import com.tallavia.makeupwizard.ui.camera.bottommenus.shared.ColorFilterSelectedListener
import com.tallavia.makeupwizard.ui.camera.bottommenus.shared.ColorSelectedListener
import com.tallavia.makeupwizard.util.dp
import com.tallavia.makeupwizard.util.getString
import kotlinx.android.synthetic.main.fragment_lipstick.*
import javax.inject.Inject

class LipstickFragment : ReactiveFragment<CameraState, CameraViewModel>(), ColorSelectedListener, ColorFilterSelectedListener {

    @Inject
    lateinit var firebaseAnalytics: SharedFirebaseAnalytics

    @Inject
    lateinit var sharedPreferenceStorage: SharedPreferenceStorage

    override val viewModelClass: Class<CameraViewModel>
        get() = CameraViewModel::class.java

    override val layoutResId: Int
        get() = R.layout.fragment_lipstick

    private val colorAdapter: ColorAdapter by lazy {
        ColorAdapter(this)
    }

    /**
     * Lazy because requireContext only works once the fragment is attached, and the injected
     * sharedPreferenceStorage must be set before the first access in onViewCreated.
     */
    private val filterAdapter: ColorFilterAdapter by lazy {
        ColorFilterAdapter(
            requireContext().applicationContext,
            R.string.main_allButtonText,
            sharedPreferenceStorage,
            this
        )
    }

    private val productCategoryType: ProductCategoryType = ProductCategoryType.PRODUCT_LIPSTICK

    /**
     * Full unfiltered list sorted by product id; each filter is computed from this list, so
     * filters never narrow one another.
     */
    private var allProducts: List<ColorListItem> = listOf()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback is tied to this fragment's view lifecycle, so it goes away with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            // Handle the back button event
            findNavController().navigateUp()
        }

        ColorList.adapter = colorAdapter
        colorFilter.adapter = filterAdapter
        populateProducts()
    }

    override fun onColorItemSelected(colorListItem: ColorListItem) {
        when(colorListItem.colorListItemType) {
            ColorListItemType.COLOR_ITEM -> {
                // Analytics is only logged when the item has both a product and an id.
                colorListItem.product?.id?.let {
                    firebaseAnalytics.selectProduct(it)
                }
                val selectedProductTriplet = colorListItem.triplet
                // The non-null assertion throws if a COLOR_ITEM has no product.
                val selectedProduct = SelectedProduct(
                    selectedProductCategoryType = productCategoryType,
                    product = colorListItem.product!!,
                    selectedProductTriplet = colorListItem.triplet
                )
                viewModel.didSelectProductForTryOn(selectedProductTriplet, selectedProduct)
            }
            // Removes only the lipstick category from the try-on, leaving other categories
            // applied.
            ColorListItemType.CLEAR_ITEM -> viewModel.removeProductFromTryOn(productCategoryType = productCategoryType)
            else -> {}
        }
    }

    override fun onColorFilterSelected(colorFilter: ColorTag) {
        // The "all" filter is recognised by comparing its tag text with the stored string for
        // main_allButtonText, the same resource given to the filter adapter; a match restores the
        // full list.
        if (colorFilter.tag == sharedPreferenceStorage.getString(requireContext().applicationContext, R.string.main_allButtonText)) {
            colorAdapter.submitList(allProducts)
        } else {
            // Items with no product or no tags never match; a tag must equal the filter text
            // exactly.
            val filteredItems = allProducts.filter { it.product?.tags?.contains(colorFilter.tag) == true }
            colorAdapter.submitList(filteredItems)
        }
    }

    // Prepare products
    private fun populateProducts() {
        // A reload happens if either cached list is null or empty, so an empty load result
        // triggers another load on the next visit.
        if (viewModel.lipsColorList.isNullOrEmpty() || viewModel.lipsFilterList.isNullOrEmpty()) {
            loader.visibility = View.VISIBLE
            viewModel.loadTryOnProducts(
                Category.LIPS
            ) { colorProductListItems ->
                loader.visibility = View.GONE
                // sortedBy places items whose product id is null before all others.
                allProducts = colorProductListItems.sortedBy { it.product?.id }
                colorAdapter.submitList(allProducts)
                // Tags are sorted by name because generateTagList builds them from a HashMap,
                // whose order is not fixed.
                viewModel.lipsFilterList = generateTagList(allProducts).sortedBy { it.tag }
                filterAdapter.submitList(viewModel.lipsFilterList.toMutableList())
                viewModel.lipsColorList = allProducts
                filterAdapter.selectFirstFilter()

                // Runs after allProducts is filled so findProductAndNavigate can find the shade's
                // index.
                reselectProduct()
            }
        } else {
            allProducts = viewModel.lipsColorList
            colorAdapter.submitList(allProducts)
            filterAdapter.submitList(viewModel.lipsFilterList.toMutableList())

            filterAdapter.selectFirstFilter()
            reselectProduct()
        }
    }

    private fun reselectProduct() {
        // Does nothing when no lipstick is stored in selectedProducts.
        viewModel.selectedProducts[productCategoryType]?.let {
            colorAdapter.setSelectionIndicator(it.uniqueId)
            // Sends the stored selection again, carrying its selectedStyleId, which
            // onColorItemSelected does not set.
            viewModel.didSelectProductForTryOn(
                it.selectedProductTriplet,
                SelectedProduct(
                    selectedProductCategoryType = productCategoryType,
                    product = it.product,
                    selectedProductTriplet = it.selectedProductTriplet,
                    selectedStyleId = it.selectedStyleId
                )
            )
            findProductAndNavigate(it.product)
        }
    }

    private fun generateTagList(productList: List<ColorListItem>): List<ColorTag> {
        // Keyed by tag, so duplicate tags collapse and the last product carrying a tag sets its
        // colour: if products A and B both have "red", "red" gets B's colour.
        val map = HashMap<String, String>()
        productList.forEach { colorListItem ->
            colorListItem.product?.let { product ->
                product.tags.forEach { tag ->
                    if (tag.isNotBlank()) {
                        if (product.colorHexCode.isNotEmpty()) {
                            map[tag] = product.colorHexCode
                        } else {
                            // Without a hex code the colour comes from the first try-on item; the
                            // assertion throws if any link in that chain is null.
                            map[tag] = colorListItem.triplet?.first?.tryOnItems?.get(0)?.color_code!!
                        }
                    }
                }
            }
        }
        return map.map { ColorTag(it.key, it.value) }
    }


    private fun findProductAndNavigate(product: Product) {
        // If several items share the id, the last index wins; it stays -1 when none match.
        var productPos = -1
        allProducts.forEachIndexed { index, colorProductListItem ->
            if (colorProductListItem.product?.id == product.id) {
                productPos = index
            }
        }
        // Scrolling and clicking only happen when the shade is found at an index above zero.
        if (productPos > 0) {
            // Posted so the scroll runs after the pending layout pass.
            ColorList?.post {
                // Get the LayoutManager
                val layoutManager = ColorList?.layoutManager as LinearLayoutManager

                // Calculate the scroll
                layoutManager.scrollToPositionWithOffset(productPos + 1, ColorList.width / 2 - 41.dp)
            }
            // The 300 ms delay gives the scroll time to bind the holder; if it is still unbound,
            // the lookup returns null and no click happens.
            ColorList.postDelayed({
                val holder = ColorList?.findViewHolderForAdapterPosition(productPos + 1)
                holder?.itemView?.performClick()
            }, 300)
        }
    }

    /**
     * Only ApplySearchProduct is handled; every other state is ignored here.
     */
    override fun render(state: CameraState) {
        when (state) {
            is CameraState.ApplySearchProduct -> {
                reselectProduct()
            }
            else -> {}
        }
    }
}
