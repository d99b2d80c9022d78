/*
 * Shows contour shades in a list with a row of tag filters above it, and passes taps to the shared
 * CameraViewModel for try-on. When the view is created it attaches both adapters and fills them.
 * If the view model has no cached contour lists, it shows a loader, loads the contour category,
 * sorts the items by product id, builds the tag list and caches both lists in the view model.
 * Otherwise it reuses the cached lists. Both paths then select the first filter and re-apply any
 * contour already selected, which scrolls to that row and clicks it.
 */
package com.tallavia.makeupwizard.ui.camera.bottommenus.contour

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

class ContourFragment : ReactiveFragment<CameraState, CameraViewModel>(), ColorSelectedListener, ColorFilterSelectedListener {
    @Inject
    lateinit var firebaseAnalytics: SharedFirebaseAnalytics

    @Inject
    lateinit var sharedPreferenceStorage: SharedPreferenceStorage

    override val viewModelClass = CameraViewModel::class.java
    override val layoutResId = R.layout.fragment_contour
    private val colorAdapter by lazy { ColorAdapter(this) }
    /**
     * Built lazily on first use in onViewCreated, when requireContext() is available; it gets the
     * same "all" string resource that onColorFilterSelected compares against.
     */
    private val filterAdapter by lazy {
        ColorFilterAdapter(requireContext().applicationContext,
            R.string.main_allButtonText,
            sharedPreferenceStorage,
            this)
    }
    private val productCategoryType: ProductCategoryType = ProductCategoryType.PRODUCT_CONTOUR
    /**
     * Holds the full sorted list, so each filter is applied to every product and not to the output
     * of the previous filter.
     */
    private var allProducts = listOf<ColorListItem>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The callback is bound to viewLifecycleOwner, so it is removed when this fragment's view
        // is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            findNavController().navigateUp()
        }

        requireView().findViewById<RecyclerView>(R.id.ColorList).adapter = colorAdapter

        requireView().findViewById<RecyclerView>(R.id.colorFilter).adapter = filterAdapter

        populateProducts()
    }

    /**
     * A COLOR_ITEM logs the product id when there is one, then sends its triplet for try-on; the
     * product!! throws if that item has no product. A CLEAR_ITEM removes the contour category from
     * try-on.
     */
    override fun onColorItemSelected(colorListItem: ColorListItem) {
        when (colorListItem.colorListItemType) {
            ColorListItemType.COLOR_ITEM -> {
                colorListItem.product?.id?.let {
                    firebaseAnalytics.selectProduct(it)
                }
                viewModel.didSelectProductForTryOn(colorListItem.triplet, SelectedProduct(
                    productCategoryType,
                    colorListItem.product!!,
                    colorListItem.triplet
                ))
            }
            ColorListItemType.CLEAR_ITEM -> {
                viewModel.removeProductFromTryOn(productCategoryType)
            }
        }
    }

    override fun onColorFilterSelected(colorFilter: ColorTag) {
        // A tag that matches the "all" label restores the full list. Any other tag keeps only the
        // items whose product tags contain it, so items with no product are dropped.
        if (colorFilter.tag == getString(
                sharedPreferenceStorage,
                requireContext().applicationContext,
                R.string.main_allButtonText
            )
        )
            colorAdapter.submitList(allProducts)
        else
            colorAdapter.submitList(allProducts.filter { colorList ->
                colorList.product?.tags?.contains(colorFilter.tag) ?: false
            })
    }

    private fun populateProducts() {
        // If either cached list is null or empty, both lists are loaded again and overwritten in
        // the callback.
        if (viewModel.contourColorList.isNullOrEmpty() || viewModel.contourFilterList.isNullOrEmpty()) {
            requireView().findViewById<View>(R.id.loader).visibility = View.VISIBLE
            viewModel.loadTryOnProducts(Category.CONTOUR) { products ->
                requireView().findViewById<View>(R.id.loader).visibility = View.GONE
                // sortedBy puts items with a null product id first.
                allProducts = products.sortedBy { it.product?.id }
                colorAdapter.submitList(allProducts)
                // Tags are sorted by name, because generateTagList returns them in HashMap order.
                viewModel.contourFilterList = generateTagList(allProducts).sortedBy { it.tag }
                viewModel.contourColorList = allProducts

                filterAdapter.submitList(viewModel.contourFilterList.toMutableList())
                filterAdapter.selectFirstFilter()
                reselectProduct()
            }
        } else {
            allProducts = viewModel.contourColorList
            colorAdapter.submitList(allProducts)
            filterAdapter.submitList(viewModel.contourFilterList.toMutableList())
            filterAdapter.selectFirstFilter()
            reselectProduct()
        }
    }

    private fun reselectProduct() {
        // Runs only when the view model already holds a contour selection. It resends that
        // selection with its triplet and style id, so try-on shows it again.
        viewModel.selectedProducts[productCategoryType]?.let { selectedProduct ->
            colorAdapter.setSelectionIndicator(selectedProduct.uniqueId)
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
    }

    /**
     * Each tag is a map key, so a tag keeps only the colour of the last product that carries it.
     * Blank tags are skipped. If a product has no hex code, the colour comes from the first try-on
     * item of the triplet's first element, and the !! throws when that is missing.
     */
    private fun generateTagList(productList: List<ColorListItem>): List<ColorTag> {
        return hashMapOf<String, String>().apply {
            productList.forEach { item: ColorListItem ->
                item.product?.let { product: Product ->
                    product.tags.filter { it.isNotBlank() }.forEach { tag ->
                        if (product.colorHexCode.isNotEmpty()) {
                            put(tag, product.colorHexCode)
                        } else {
                            put(tag, item.triplet?.first?.tryOnItems?.get(0)?.color_code!!)
                        }
                    }
                }
            }
        }.map { (key, value) ->
            ColorTag(key, value)
        }
    }

    private fun findProductAndNavigate(product: Product) {
        // indexOfLast gives -1 when the product is absent, and the > 0 check also skips index 0.
        // The adapter position used is colorIndex + 1.
        val colorIndex = allProducts.indexOfLast {
            it.product?.id == product.id
        }
        if (colorIndex > 0) {
            // The offset is half the list width minus getDp(41). For example, a 1000 px wide list
            // with getDp(41) returning 100 gives an offset of 400.
            requireView().findViewById<RecyclerView>(R.id.ColorList)?.post {
                (requireView().findViewById<RecyclerView>(R.id.ColorList)?.layoutManager as LinearLayoutManager)
                    .scrollToPositionWithOffset(colorIndex + 1,
                        requireView().findViewById<RecyclerView>(R.id.ColorList).width / 2 - getDp(41)
                    )
            }
            // After 300 ms the row is clicked as if tapped. Nothing happens if the view is gone or
            // that row has no view holder yet.
            requireView().findViewById<RecyclerView>(R.id.ColorList).postDelayed({
                val holder =
                    view?.findViewById<RecyclerView>(R.id.ColorList)
                    ?.findViewHolderForAdapterPosition(colorIndex + 1)
                holder?.itemView?.performClick()
            }, 300)
        }
    }

    /**
     * Only ApplySearchProduct is handled; every other state is ignored here.
     */
    override fun render(state: CameraState) {
        when (state) {
            is CameraState.ApplySearchProduct -> reselectProduct()
        }
    }
}
