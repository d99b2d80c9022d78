/*
 * Shows the blush shades and a row of colour-tag filters for the camera try-on screen, and
 * forwards picks and clears to the shared CameraViewModel. Products load once through the view
 * model and are cached in its blush lists, so a recreated view reuses them instead of reloading.
 * allProducts holds the full sorted list, and each filter choice resubmits a subset of it to the
 * colour adapter. After the lists are filled, and whenever the state asks for it, the blush
 * already stored in the view model is re-applied, scrolled to and clicked.
 */
package com.tallavia.makeupwizard.ui.camera.bottommenus.blush

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
import com.tallavia.makeupwizard.util.getDp
import com.tallavia.makeupwizard.util.getString
import javax.inject.Inject

/**
 * Receives callbacks from both adapters: taps on colours come back through onColorItemSelected and
 * taps on filters through onColorFilterSelected.
 */
class BlushFragment :
    ReactiveFragment<CameraState, CameraViewModel>(), ColorSelectedListener,
    ColorFilterSelectedListener {

    @Inject
    lateinit var firebaseAnalytics: SharedFirebaseAnalytics

    @Inject
    lateinit var sharedPreferenceStorage: SharedPreferenceStorage

    override val viewModelClass: Class<CameraViewModel> = CameraViewModel::class.java

    override val layoutResId: Int = R.layout.fragment_blush
    private val colorAdapter: ColorAdapter by lazy {
        ColorAdapter(this)
    }
    /**
     * Built lazily because it needs a context and the injected storage, neither of which exists
     * when the fragment is constructed.
     */
    private val filterAdapter: ColorFilterAdapter by lazy {
        ColorFilterAdapter(
            requireContext().applicationContext, R.string.main_allButtonText, sharedPreferenceStorage,
            this
        )
    }

    private val productCategoryType = ProductCategoryType.PRODUCT_BLUSH

    /**
     * Full list sorted by product id, kept unfiltered; filters always start again from this list
     * rather than from what is on screen.
     */
    private var allProducts = listOf<ColorListItem>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering with the fragment's view as lifecycle owner removes the callback when the
        // view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            findNavController().navigateUp()
        }
        requireView().findViewById<RecyclerView>(R.id.ColorList).adapter = colorAdapter
        requireView().findViewById<RecyclerView>(R.id.colorFilter).adapter = filterAdapter
        populateProducts()
    }

    override fun onColorItemSelected(colorListItem: ColorListItem) {

        when (colorListItem.colorListItemType) {
            ColorListItemType.COLOR_ITEM -> {
                // Analytics is logged only when the product and its id are non-null, but the
                // try-on call below needs a non-null product.
                colorListItem.product?.id?.let {
                    firebaseAnalytics.selectProduct(it)
                }
                viewModel.didSelectProductForTryOn(
                    colorListItem.triplet,
                    SelectedProduct(
                        productCategoryType,
                        colorListItem.product!!,
                        colorListItem.triplet
                    )
                )
            }
            ColorListItemType.CLEAR_ITEM -> {
                viewModel.removeProductFromTryOn(
                    productCategoryType
                )
            }
            else -> Unit
        }
    }

    /**
     * The "all" filter is recognised by comparing its tag with the stored main_allButtonText
     * string; any other tag keeps only items whose product tags contain it, so items with no
     * product or no tags drop out.
     */
    override fun onColorFilterSelected(colorFilter: ColorTag) {
        if (colorFilter.tag == sharedPreferenceStorage.getString(
                requireContext().applicationContext,
                R.string.main_allButtonText
            )
        ) {
            colorAdapter.submitList(allProducts)
        } else {
            colorAdapter.submitList(
                allProducts.filter {
                    it.product?.tags?.contains(colorFilter.tag) == true
                }
            )
        }
    }

    private fun populateProducts() {
        // If either cached list is empty, both are rebuilt from a fresh load.
        if (viewModel.blushColorList.isNullOrEmpty() || viewModel.blushFilterList.isNullOrEmpty()) {
            requireView().findViewById<View>(R.id.loader).visibility = View.VISIBLE
            viewModel.loadTryOnProducts(Category.BLUSH) {

                requireView().findViewById<View>(R.id.loader).visibility = View.GONE

                // sortedBy puts items whose product or id is null before all others.
                allProducts = it.sortedBy { i -> i.product?.id }
                colorAdapter.submitList(allProducts)

                // The map behind generateTagList has no fixed order, so tags are sorted here to
                // keep the filter row stable.
                viewModel.blushFilterList = generateTagList(allProducts).sortedBy { it.tag }
                viewModel.blushColorList = allProducts

                // The adapter gets a copy, so changes made by the adapter do not reach the cached
                // list.
                filterAdapter.submitList(viewModel.blushFilterList.toMutableList())
                filterAdapter.selectFirstFilter()

                reselectProduct()
            }
        } else {
            allProducts = viewModel.blushColorList
            colorAdapter.submitList(allProducts)

            filterAdapter.submitList(viewModel.blushFilterList.toMutableList())
            filterAdapter.selectFirstFilter()

            reselectProduct()
        }
    }

    /**
     * Restores the blush stored in viewModel.selectedProducts. It marks the item, sends the stored
     * selection again with its selectedStyleId (the tap path leaves this out), then scrolls to and
     * clicks the item. It does nothing when no blush is stored.
     */
    private fun reselectProduct() {
        viewModel.selectedProducts[productCategoryType]?.let {
            colorAdapter.setSelectionIndicator(it.uniqueId)
            viewModel.didSelectProductForTryOn(
                it.selectedProductTriplet,
                SelectedProduct(
                    productCategoryType, it.product, it.selectedProductTriplet, it.selectedStyleId
                )
            )
            findProductAndNavigate(it.product)
        }
    }

    /**
     * Each non-blank tag maps to one colour, and a later product overwrites an earlier one, so the
     * last product carrying a tag decides its colour.
     */
    private fun generateTagList(productList: List<ColorListItem>): List<ColorTag> {
        val tagCodeMap = hashMapOf<String, String>()
        productList.forEach {
            it.product?.let { product ->
                product.tags.forEach { tag ->
                    if (tag.isNotBlank()) {
                        if (product.colorHexCode.isNotEmpty()) {
                            tagCodeMap[tag] = product.colorHexCode
                        } else {
                            // With no hex code, the product's triplet must have a first part with
                            // at least one try-on item, or the !! throws.
                            tagCodeMap[tag] = it.triplet?.first?.tryOnItems?.get(0)?.color_code!!
                        }
                    }
                }
            }
        }

        return tagCodeMap.map {
            ColorTag(it.key, it.value)
        }
    }

    override fun render(state: CameraState) {
        when (state) {
            is CameraState.ApplySearchProduct -> {
                reselectProduct()
            }
        }
    }

    /**
     * If more than one item matches, the last one is used, because the loop keeps overwriting
     * found.
     */
    private fun findProductAndNavigate(product: Product) {
        var found = -1
        allProducts.forEachIndexed { index, item ->
            if (item.product?.id == product.id) {
                found = index
            }
        }
        // A match at index 0 is neither scrolled to nor clicked. The adapter position used is
        // found + 1, one past the index in allProducts.
        if (found > 0) {
            // Posted so the scroll runs after layout, when width is known. For example, a 1000 px
            // list with 41.getDp() equal to 100 gives an offset of 400 px.
            requireView().findViewById<RecyclerView>(R.id.ColorList)?.post {
                (requireView().findViewById<RecyclerView>(R.id.ColorList)?.layoutManager as LinearLayoutManager)
                    .scrollToPositionWithOffset(
                        found + 1,
                        requireView().findViewById<RecyclerView>(R.id.ColorList).width / 2 - 41.getDp()
                    )
            }
            // Clicks the found item after a short delay, once the list has scrolled to it
            requireView().findViewById<RecyclerView>(R.id.ColorList).postDelayed({
                // Uses view? rather than requireView() because the view may be destroyed within
                // the 300 ms wait.
                view?.findViewById<RecyclerView>(R.id.ColorList)
                    ?.findViewHolderForAdapterPosition(found + 1)?.itemView?.performClick()
            }, 300)
        }
    }
}
