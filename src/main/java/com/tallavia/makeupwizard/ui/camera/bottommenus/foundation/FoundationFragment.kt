/*
 * Shows the foundation try-on color strip and a row of tag filters in the camera bottom menu,
 * sharing CameraViewModel state with the camera screen. On view creation it attaches two adapters
 * and fills them, either from lists cached on the view model or by loading foundation products,
 * sorting them by product id and deriving one filter per tag. Tapping a color sends a
 * SelectedProduct to the view model, and tapping a filter narrows the cached list. After filling,
 * and on an ApplySearchProduct state, any foundation already chosen is applied again, scrolled to
 * and clicked.
 */
package com.tallavia.makeupwizard.ui.camera.bottommenus.foundation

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

class FoundationFragment : ReactiveFragment<CameraState, CameraViewModel>(), ColorSelectedListener,
    ColorFilterSelectedListener {

    override val viewModelClass = CameraViewModel::class.java
    override val layoutResId = R.layout.fragment_foundation

    @Inject
    lateinit var firebaseAnalytics: SharedFirebaseAnalytics

    @Inject
    lateinit var sharedPreferenceStorage: SharedPreferenceStorage

    /**
     * The adapter reports taps back to this fragment through onColorItemSelected.
     */
    private val colorAdapter by lazy {
        ColorAdapter(this)
    }

    /**
     * Lazy, so the context and the injected storage are first read when onViewCreated attaches the
     * adapter. It gets the same "all" string resource that onColorFilterSelected compares against.
     */
    private val filterAdapter by lazy {
        ColorFilterAdapter(
            requireContext().applicationContext,
            R.string.main_allButtonText,
            sharedPreferenceStorage,
            this
        )
    }

    private val productCategoryType = ProductCategoryType.PRODUCT_FOUNDATION

    /**
     * Unfiltered, id-sorted list. Filters are applied to it, and findProductAndNavigate searches
     * it.
     */
    private var allProducts: List<ColorListItem> = listOf()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to this fragment's view lifecycle, so the callback goes away with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            findNavController().navigateUp()
        }

        val colorListView = requireView().findViewById<RecyclerView>(R.id.ColorList)
        colorListView.adapter = colorAdapter
        val filterRecyclerView = requireView().findViewById<RecyclerView>(R.id.colorFilter)
        filterRecyclerView.adapter = filterAdapter

        populateProducts()
    }

    /**
     * Color items must carry a product, because of the non-null assertion. Analytics is logged
     * only when that product has an id. A clear item removes the foundation from try-on, and any
     * other item type is ignored.
     */
    override fun onColorItemSelected(colorListItem: ColorListItem) {
        when (colorListItem.colorListItemType) {
            ColorListItemType.COLOR_ITEM -> {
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
                viewModel.removeProductFromTryOn(productCategoryType)
            }
            else -> {
            }
        }
    }

    /**
     * The "all" filter is recognised only by its tag text matching the string read through
     * storage. For it, the full list is shown. Any other tag keeps only items whose product tags
     * contain it exactly, so a tag "warm" keeps a product tagged warm and light and drops items
     * with no product.
     */
    override fun onColorFilterSelected(colorFilter: ColorTag) {
        if (colorFilter.tag == sharedPreferenceStorage.getString(
                requireContext().applicationContext,
                R.string.main_allButtonText
            )
        ) {
            colorAdapter.submitList(allProducts)
            return
        }
        colorAdapter.submitList(allProducts.filter {
            it.product?.tags?.contains(colorFilter.tag) == true
        })
    }

    private fun populateProducts() {

        // A reload happens when either cached list is null or empty, so a load that returned
        // nothing is retried the next time the view is created.
        if (viewModel.foundationColorList.isNullOrEmpty() || viewModel.foundationFilterList.isNullOrEmpty()) {
            /* We still have to load the products */
            requireView().findViewById<View>(R.id.loader).visibility = View.VISIBLE
            viewModel.loadTryOnProducts(Category.FOUNDATION) { products ->
                requireView().findViewById<View>(R.id.loader).visibility = View.GONE
                allProducts = products.sortedBy {
                    it.product?.id
                }
                colorAdapter.submitList(allProducts)

                val filters = generateTagList(allProducts)
                // Sorted by tag name and cached with the colors, so a recreated view takes the
                // else branch without loading.
                viewModel.foundationFilterList = filters.sortedBy {
                    it.tag
                }
                viewModel.foundationColorList = allProducts
                filterAdapter.submitList(viewModel.foundationFilterList.toMutableList())
                filterAdapter.selectFirstFilter()
                /* re-select already applied product */
                reselectProduct()
            }
        } else {
            allProducts = viewModel.foundationColorList
            colorAdapter.submitList(allProducts)
            filterAdapter.submitList(viewModel.foundationFilterList.toMutableList())
            filterAdapter.selectFirstFilter()

            /* re-select already applied product */
            reselectProduct()
        }
    }

    /**
     * Marks the stored foundation in the adapter by its unique id and sends it to the view model
     * again, keeping its triplet and style id. It then scrolls to it in the list.
     */
    private fun reselectProduct() {
        viewModel.selectedProducts[productCategoryType]?.let { selectedProduct ->
            colorAdapter.setSelectionIndicator(selectedProduct.uniqueId)
            viewModel.didSelectProductForTryOn(
                selectedProduct.selectedProductTriplet,
                SelectedProduct(
                    productCategoryType,
                    selectedProduct.product,
                    selectedProduct.selectedProductTriplet, selectedProduct.selectedStyleId
                )
            )
            findProductAndNavigate(selectedProduct.product)
        }
    }

    /**
     * A map keyed by tag keeps each tag once. If several products share a tag, the product handled
     * last sets its color. For example, if A and B are both tagged warm, the tag warm gets B's
     * color. Blank tags are skipped. The color is the product's hex code, or the first try-on item
     * color of the triplet's first element when that code is empty.
     */
    private fun generateTagList(productList: List<ColorListItem>): List<ColorTag> {
        val filterList = HashMap<String, String>()
        for (colorItem in productList) {
            colorItem.product?.let { product ->
                for (tag in product.tags) {
                    if(tag.isBlank()) continue
                    if (product.colorHexCode.isNotEmpty())
                        filterList[tag] = product.colorHexCode
                    else
                        filterList[tag] = colorItem.triplet?.first?.tryOnItems?.get(0)?.color_code!!
                }
            }
        }
        // HashMap order is not defined, which is why the caller sorts the result.
        return filterList.map {
           ColorTag(it.key, it.value)
        }
    }

    private fun findProductAndNavigate(product: Product) {
        // Stays at -1 when no item matches. If several items match, the last one wins.
        var index = -1
        allProducts.forEachIndexed { itemIndex, colorListItem ->
            if (colorListItem.product?.id == product.id) {
                index = itemIndex
            }
        }

        // Only an index above zero scrolls. Both the scroll and the click use adapter position
        // index + 1. The offset puts the item roughly centered: a 1000 px wide list gives 500
        // minus 41.getDp().
        if (index > 0) {
            requireView().findViewById<RecyclerView>(R.id.ColorList)?.apply {
                post {
                    (requireView().findViewById<RecyclerView>(R.id.ColorList)?.layoutManager as LinearLayoutManager)
                        .scrollToPositionWithOffset(
                            index + 1,
                            requireView().findViewById<RecyclerView>(R.id.ColorList).width / 2 - 41.getDp()
                        )

                }
            }
            // The 300 ms delay gives the scroll time to lay out the holder. If the view is gone or
            // the holder is not laid out yet, the safe calls skip the click.
            requireView().findViewById<RecyclerView>(R.id.ColorList).postDelayed({
                view?.findViewById<RecyclerView>(R.id.ColorList)
                    ?.findViewHolderForAdapterPosition(index + 1)?.itemView?.performClick()
            }, 300)
        }
    }

    /**
     * Only ApplySearchProduct is handled here, and it reapplies the stored foundation selection.
     */
    override fun render(state: CameraState) {
        if (state is CameraState.ApplySearchProduct) {
            reselectProduct()
        }
    }
}
