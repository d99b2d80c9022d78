/*
 * Shows mascara shades as a selectable colour list with tag filters in the camera screen, keeping
 * the loaded lists on CameraViewModel so that a recreated view reuses them instead of loading
 * again. When the view is created it either submits the cached lists or shows a loader, loads the
 * MASCARA category, derives filter tags and stores both lists. Choosing a colour item logs
 * analytics and sends the product to the view model for try-on, while the clear item removes the
 * mascara product. Once the lists are shown, a previously chosen mascara product is applied again,
 * scrolled into view and clicked, and render repeats this for ApplySearchProduct.
 */
package com.tallavia.makeupwizard.ui.camera.bottommenus.mascara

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
import com.tallavia.makeupwizard.util.getDp
import com.tallavia.makeupwizard.util.getString
import kotlinx.android.synthetic.main.fragment_mascara.view.*
import javax.inject.Inject

class MascaraFragment : ReactiveFragment<CameraState, CameraViewModel>(), ColorSelectedListener, ColorFilterSelectedListener {
    override val viewModelClass = CameraViewModel::class.java
    override val layoutResId = R.layout.fragment_mascara

    @Inject
    lateinit var firebaseAnalytics: SharedFirebaseAnalytics
    @Inject
    lateinit var sharedPreferenceStorage: SharedPreferenceStorage
    private val colorAdapter by lazy { ColorAdapter(this) }
    private val filterAdapter by lazy {
        ColorFilterAdapter(requireContext().applicationContext, R.string.main_allButtonText, sharedPreferenceStorage, this)
    }
    private val productCategoryType = ProductCategoryType.PRODUCT_MASCARA
    /**
     * The full, unfiltered list; every filter is applied against it, so switching filters never
     * loses items. It is replaced on each load.
     */
    private var allProducts: List<ColorListItem> = emptyList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to this fragment's view lifecycle, so the callback is removed when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            findNavController().navigateUp()
        }

        requireView().ColorList.adapter = colorAdapter
        requireView().colorFilter.adapter = filterAdapter

        populateProducts()
    }

    /**
     * Any other item type is ignored. For a colour item the try-on call requires a product, while
     * the analytics call is skipped when the product or its id is null.
     */
    override fun onColorItemSelected(colorListItem: ColorListItem) = when(colorListItem.colorListItemType) {
        ColorListItemType.COLOR_ITEM -> {
            colorListItem.product?.id?.let(firebaseAnalytics::selectProduct)

            viewModel.didSelectProductForTryOn(colorListItem.triplet, SelectedProduct(productCategoryType, colorListItem.product!!, colorListItem.triplet))
        }
        ColorListItemType.CLEAR_ITEM -> viewModel.removeProductFromTryOn(productCategoryType)
        else -> Unit
    }

    override fun onColorFilterSelected(colorFilter: ColorTag) {
        // The "all" filter is recognised by comparing its text with the same stored string passed
        // to filterAdapter. Any other tag keeps only items whose product lists that exact tag, so
        // items without a product drop out.
        if (colorFilter.tag == sharedPreferenceStorage.getString(requireContext().applicationContext, R.string.main_allButtonText)) {
            colorAdapter.submitList(allProducts)
        } else {
            val filteredList = allProducts.filter { it.product?.tags?.contains(colorFilter.tag) == true }
            colorAdapter.submitList(filteredList)
        }
    }

    private fun populateProducts() {
        // The cache is used only when both lists are non-empty, so an empty load result leads to
        // another load on the next view creation.
        if (!viewModel.mascaraColorList.isNullOrEmpty() && !viewModel.mascaraFilterList.isNullOrEmpty()) {
            allProducts = viewModel.mascaraColorList
            colorAdapter.submitList(allProducts)
            filterAdapter.submitList(viewModel.mascaraFilterList.toMutableList())
            filterAdapter.selectFirstFilter()
            reselectProduct()
        } else {
            requireView().loader.visibility = View.VISIBLE
            viewModel.loadTryOnProducts(Category.MASCARA) { products ->
                requireView().loader.visibility = View.GONE
                // Items are sorted by product id, and items with no product sort ahead of the
                // rest.
                allProducts = products.sortedBy { it.product?.id }

                colorAdapter.submitList(allProducts)
                // The tags are sorted because generateTagList returns them in HashMap order.
                viewModel.mascaraFilterList = generateTagList(allProducts).sortedBy { it.tag }
                viewModel.mascaraColorList = allProducts
                filterAdapter.submitList(viewModel.mascaraFilterList.toMutableList())
                filterAdapter.selectFirstFilter()

                reselectProduct()
            }
        }
    }

    private fun reselectProduct() {
        // Nothing happens unless a mascara product is already selected.
        val selectedProduct = viewModel.selectedProducts[productCategoryType] ?: return
        colorAdapter.setSelectionIndicator(selectedProduct.uniqueId)

        // The selection is rebuilt with its style id so that the try-on keeps the chosen style.
        viewModel.didSelectProductForTryOn(
            selectedProduct.selectedProductTriplet,
            SelectedProduct(
                productCategoryType,
                selectedProduct.product,
                selectedProduct.selectedProductTriplet,
                selectedProduct.selectedStyleId
            )
        )

        findProductAndNavigate(selectedProduct.product)
    }

    private fun generateTagList(productList: List<ColorListItem>): List<ColorTag> {
        // The map is keyed by tag, so duplicate tags collapse and the last product seen sets the
        // colour. For example, products tagged "brown" with colours 111111 and then 222222 give
        // one "brown" tag coloured 222222. Blank tags are skipped.
        val setOfFilters = HashMap<String, String>()
        productList.forEach {
            it.product?.let { product ->
                product.tags.forEach { tag ->
                    if (tag.isNotBlank()) {
                        if (product.colorHexCode.isNotEmpty()) {
                            setOfFilters[tag] = product.colorHexCode
                        }
                        else {
                            // Fall back to the colour of the first try-on item
                            setOfFilters[tag] = it.triplet?.first?.tryOnItems?.get(0)?.color_code!!
                        }
                    }

                }
            }
        }

        return setOfFilters.map { ColorTag(it.key, it.value) }
    }

    private fun findProductAndNavigate(product: Product) {
        // The loop does not stop at a match, so the last item with the same product id wins.
        var itemPosition = -1

        allProducts.forEachIndexed { index, item ->
            if (item.product?.id == product.id) {
                itemPosition = index
            }
        }

        // A product that is not found (-1) and one at index 0 are both skipped. The adapter
        // position used is always one past the list index.
        if (itemPosition > 0) {
            requireView().ColorList?.let {
                // The scroll is posted so that it runs after layout, when the list width is known.
                // The offset places the item's left edge 41dp left of the centre; for example, a
                // 1080px-wide list at density 2.625 gives 540 − 108 = 432px.
                it.post {
                    val layoutManager = requireView().ColorList?.layoutManager as LinearLayoutManager
                    layoutManager.scrollToPositionWithOffset(itemPosition + 1, requireView().ColorList.width / 2 - 41.getDp())
                }
            }

            requireView().ColorList.postDelayed(
                {
                    // After 300 ms the item is clicked to trigger selection. view? and
                    // findViewHolderForAdapterPosition return null if the view is gone or the row
                    // is not laid out yet, and then no click happens.
                    view?.ColorList?.findViewHolderForAdapterPosition(itemPosition + 1)?.itemView?.performClick()
                }, 300L)
        }
    }

    override fun render(state: CameraState) {
        // All other states are ignored here.
        when(state) {
            is CameraState.ApplySearchProduct -> reselectProduct()
        }
    }
}
