/*
 * Runs the eyeshadow picker in the camera's bottom menu. It loads eyeshadow products once through
 * the shared CameraViewModel and caches the id-sorted color list and the derived tag filters on
 * that view model. It shows them in two RecyclerViews, one for colors and one for filters. Picking
 * a color sends it to the view model for try-on, and picking a filter narrows the colors by tag.
 * After loading, or on an ApplySearchProduct state, the product already stored for this category
 * is reapplied, scrolled into view and clicked.
 */
package com.tallavia.makeupwizard.ui.camera.bottommenus.eyeshadow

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
import com.tallavia.makeupwizard.util.dp
import com.tallavia.makeupwizard.util.getString
import javax.inject.Inject

class EyeshadowFragment : ReactiveFragment<CameraState, CameraViewModel>(),
    ColorSelectedListener, ColorFilterSelectedListener {

    @Inject
    lateinit var firebaseAnalytics: SharedFirebaseAnalytics

    @Inject
    lateinit var sharedPreferenceStorage: SharedPreferenceStorage

    override val viewModelClass = CameraViewModel::class.java
    override val layoutResId = R.layout.fragment_eyeshadow

    private val colorAdapter by lazy {
        ColorAdapter(this)
    }
    private val filterAdapter by lazy {
        ColorFilterAdapter(requireContext().applicationContext, R.string.main_allButtonText, sharedPreferenceStorage,this)
    }
    private val productCategoryType = ProductCategoryType.PRODUCT_EYESHADOW

    /**
     * Unfiltered, id-sorted color list; every filter is applied to this list rather than to what
     * is currently shown.
     */
    private var allProducts = emptyList<ColorListItem>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to this fragment's view lifecycle, so back only navigates up while the view is
        // alive.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            findNavController().navigateUp()
        }

        requireView().findViewById<RecyclerView>(R.id.ColorList).apply {
            adapter = colorAdapter
        }

        requireView().findViewById<RecyclerView>(R.id.colorFilter).apply {
            adapter = filterAdapter
        }

        populateProducts()
    }

    override fun onColorItemSelected(colorListItem: ColorListItem) {
        when (colorListItem.colorListItemType) {
            ColorListItemType.COLOR_ITEM -> {
                // Analytics fires only when the product has an id, but the try-on call below still
                // needs a non-null product, or it throws.
                colorListItem.product?.id?.let { productId ->
                    firebaseAnalytics.selectProduct(productId)
                }

                viewModel.didSelectProductForTryOn(colorListItem.triplet, SelectedProduct(
                    productCategoryType, colorListItem.product!!, colorListItem.triplet
                ))
            }
            ColorListItemType.CLEAR_ITEM -> {
                viewModel.removeProductFromTryOn(productCategoryType)
            }
            else -> { }
        }
    }

    override fun onColorFilterSelected(colorFilter: ColorTag) {
        // The filter adapter was given the same string key, so the "all" tag matches this lookup
        // and restores the full list.
        if (colorFilter.tag == sharedPreferenceStorage.getString(requireContext().applicationContext, R.string.main_allButtonText)) {
            colorAdapter.submitList(allProducts)
            return
        }

        // Items with no product or no tags never match a specific tag.
        val colorList = allProducts.filter { colorList ->
            colorList.product?.tags?.contains(colorFilter.tag) == true
        }

        colorAdapter.submitList(colorList)
    }

    private fun populateProducts() {
        // A reload happens when either cached list is null or empty; otherwise both caches are
        // reused and no loader is shown.
        if (viewModel.eyeshadowColorList.isNullOrEmpty() || viewModel.eyeshadowFilterList.isNullOrEmpty()) {
            requireView().findViewById<View>(R.id.loader).visibility = View.VISIBLE

            viewModel.loadTryOnProducts(Category.EYESHADOW) { colorList ->
                requireView().findViewById<View>(R.id.loader).visibility = View.GONE
                // sortedBy puts items whose product id is null first.
                allProducts = colorList.sortedBy { it.product?.id }
                colorAdapter.submitList(allProducts)
                // Filters are sorted by tag text, so their order is stable across reloads.
                viewModel.eyeshadowFilterList = generateTagList(allProducts).sortedBy { colorTag ->
                    colorTag.tag
                }
                viewModel.eyeshadowColorList = allProducts
                filterAdapter.submitList(viewModel.eyeshadowFilterList.toMutableList())

                // The first filter is selected before reselecting the stored product.
                filterAdapter.selectFirstFilter()

                reselectProduct()
            }
            return
        }

        allProducts = viewModel.eyeshadowColorList
        colorAdapter.submitList(allProducts)
        filterAdapter.submitList(viewModel.eyeshadowFilterList.toMutableList())

        filterAdapter.selectFirstFilter()

        reselectProduct()
    }

    private fun reselectProduct() {

        // Does nothing when the view model holds no product for the eyeshadow category.
        val product = viewModel.selectedProducts[productCategoryType] ?: return

        colorAdapter.setSelectionIndicator(product.uniqueId)

        // Sends the stored triplet and style id back so the try-on matches the earlier choice.
        viewModel.didSelectProductForTryOn(product.selectedProductTriplet, SelectedProduct(
            productCategoryType, product.product, product.selectedProductTriplet,
            product.selectedStyleId
        ))

        findProductAndNavigate(product.product)

    }

    private fun generateTagList(productList: List<ColorListItem>): List<ColorTag> {
        // Maps each non-blank tag to a color. When several products share a tag, the one later in
        // the list overwrites the earlier entries, so one ColorTag per tag remains.
        val tagMap = HashMap<String, String>()

        productList.forEach {
            val product = it.product
            product?.tags?.forEach { tag ->
                if (tag.isNotBlank()) {
                    if (product.colorHexCode.isNotEmpty()) {
                        tagMap[tag] = product.colorHexCode
                    } else {
                        // Falls back to the first try-on item's color code; the !! throws if that
                        // chain is null.
                        tagMap[tag] = it.triplet?.first?.tryOnItems?.get(0)?.color_code!!
                    }
                }
            }
        }

       return tagMap.map { ColorTag(it.key, it.value) }
    }

    private fun findProductAndNavigate(product: Product){
            // If more than one item has the same product id, the last match wins.
            var colorIndex = -1
            allProducts.forEachIndexed { i, it ->
                if (it.product?.id == product.id) {
                    colorIndex = i
                }
            }
            // A match at index 0 or no match (-1) skips both the scroll and the click.
            if (colorIndex > 0)  {
                // The adapter position is the list index plus one. post waits until the list has
                // been laid out, so its width is known. The offset puts the item's start 41dp left
                // of the list's horizontal middle.
                requireView().findViewById<RecyclerView>(R.id.ColorList)?.post {
                    (requireView().findViewById<RecyclerView>(R.id.ColorList)?.layoutManager as LinearLayoutManager)
                        .scrollToPositionWithOffset(
                            colorIndex + 1,
                            requireView().findViewById<RecyclerView>(R.id.ColorList).width / 2 - 41.dp
                        )
                }

                // After 300 ms the item is clicked, but only if the view still exists and the
                // holder for that position is bound; otherwise nothing happens.
                requireView().findViewById<RecyclerView>(R.id.ColorList).postDelayed({
                    view?.findViewById<RecyclerView>(R.id.ColorList)
                        ?.findViewHolderForAdapterPosition(colorIndex + 1)?.itemView?.performClick()
                }, 300)
            }
    }

    /**
     * Only ApplySearchProduct is handled; it reapplies the stored eyeshadow product.
     */
    override fun render(state: CameraState) {
        when (state) {
            is CameraState.ApplySearchProduct -> {
                reselectProduct()
            }
            else -> { }
        }
    }

}
