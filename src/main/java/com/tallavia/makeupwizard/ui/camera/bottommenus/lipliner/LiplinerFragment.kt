/*
 * Shows the lip-liner part of the camera bottom menu: a color list and a row of tag filters, both
 * fed from CameraViewModel and cached there, so a second visit skips reloading. Picking a color
 * sends that product to the view model for try-on, and the clear item removes it. Once products
 * are loaded or restored, any lip-liner already in the view model's selection is applied again,
 * scrolled into view and clicked. The same reselection runs when render receives
 * ApplySearchProduct. Filter taps narrow the color list by product tag.
 */
package com.tallavia.makeupwizard.ui.camera.bottommenus.lipliner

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

class LiplinerFragment : ReactiveFragment<CameraState, CameraViewModel>(),
    ColorSelectedListener, ColorFilterSelectedListener {
    @Inject
    lateinit var firebaseAnalytics: SharedFirebaseAnalytics

    @Inject
    lateinit var sharedPreferenceStorage: SharedPreferenceStorage

    override val viewModelClass: Class<CameraViewModel> = CameraViewModel::class.java
    override val layoutResId: Int = R.layout.fragment_lipliner

    /**
     * Lazy, so the adapter is built on first use in onViewCreated; this fragment receives its
     * color selections.
     */
    private val colorAdapter by lazy {
        ColorAdapter(this)
    }

    private val filterAdapter by lazy {
        // Lazy, so requireContext is only called once the view exists and the fragment is
        // attached.
        ColorFilterAdapter(requireContext().applicationContext, R.string.main_allButtonText, sharedPreferenceStorage, this)
    }

    private val productCategoryType = ProductCategoryType.PRODUCT_LIPLINER
    /**
     * The full sorted product list; filters always work from it rather than from what the adapter
     * shows, so picking one filter after another never narrows results twice.
     */
    private var allProducts = emptyList<ColorListItem>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val callback = requireActivity().onBackPressedDispatcher
        // Tied to this fragment's view lifecycle, so the callback is removed when the view is
        // destroyed.
        callback.addCallback(viewLifecycleOwner) {
            // Back goes up in the navigation graph instead of running the activity's default back
            // handling.
            findNavController().navigateUp()
        }

        requireView().findViewById<RecyclerView>(R.id.ColorList).adapter =
            colorAdapter
        requireView().findViewById<RecyclerView>(R.id.colorFilter).adapter =
            filterAdapter

        populateProducts()
    }

    override fun onColorItemSelected(colorListItem: ColorListItem) {
        when (colorListItem.colorListItemType) {
            ColorListItemType.COLOR_ITEM -> {
                // Analytics is logged only when the product id is present; a color item is
                // expected to carry a product for the try-on call below.
                colorListItem.product?.id?.let { firebaseAnalytics.selectProduct(it) }
                viewModel.didSelectProductForTryOn(
                    colorListItem.triplet,
                    SelectedProduct(productCategoryType, colorListItem.product!!, colorListItem.triplet)
                )
            }
            ColorListItemType.CLEAR_ITEM -> {
                viewModel.removeProductFromTryOn(productCategoryType)
            }
            else -> {
            }
        }
    }

    override fun onColorFilterSelected(colorFilter: ColorTag) {
        // A tag equal to the text stored under main_allButtonText shows every product; any other
        // tag keeps only products whose tags contain it, so untagged products appear only under
        // that first choice.
        if (colorFilter.tag == sharedPreferenceStorage.getString(requireContext().applicationContext, R.string.main_allButtonText)) {
            colorAdapter.submitList(allProducts)
        } else {
            colorAdapter.submitList(allProducts.filter {
                it.product?.tags?.contains(colorFilter.tag) == true
            })
        }
    }

    private fun populateProducts() {
        // Both cached lists are written together in the load callback, so if either is null or
        // empty, everything is fetched again.
        if (viewModel.liplinerColorList.isNullOrEmpty() || viewModel.liplinerFilterList.isNullOrEmpty()) {
            val progress = requireView().findViewById<View>(R.id.loader)
            progress.visibility = View.VISIBLE
            viewModel.loadTryOnProducts(Category.LIPLINER) {
                requireView().findViewById<View>(R.id.loader).visibility = View.GONE
                // sortedBy places products with a null id first, then orders the rest by ascending
                // id.
                allProducts = it.sortedBy { values -> values.product?.id }

                colorAdapter.submitList(allProducts)

                viewModel.liplinerFilterList = generateTagList(allProducts).sortedBy { it.tag }

                viewModel.liplinerColorList = allProducts

                // The adapter receives its own mutable copy, not the view model's list.
                filterAdapter.submitList(viewModel.liplinerFilterList.toMutableList())
                filterAdapter.selectFirstFilter()

                // Runs after both lists are submitted, so the adapter can mark and scroll to the
                // restored item.
                reselectProduct()
            }
        } else {
            allProducts = viewModel.liplinerColorList

            colorAdapter.submitList(allProducts)
            filterAdapter.submitList(viewModel.liplinerFilterList.toMutableList())
            filterAdapter.selectFirstFilter()

            reselectProduct()
        }
    }

    private fun reselectProduct() {
        // Nothing to restore unless a lip-liner is already selected; the stored triplet and style
        // id are sent again so the preview matches the earlier choice.
        val selectedProduct = viewModel.selectedProducts[productCategoryType] ?: return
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

    /**
     * Each non-blank tag maps to one color, and later products overwrite earlier ones. With input
     * sorted by id, a tag on products 3 and 7 takes product 7's color. HashMap order is arbitrary,
     * so the caller sorts the result.
     */
    private fun generateTagList(productList: List<ColorListItem>): List<ColorTag> {
        val tagsList = HashMap<String, String>()
        productList.forEach { colorListItem ->
            colorListItem.product?.let { product ->
                product.tags.forEach { tag ->
                    if (tag.isNotBlank()) {
                        if (product.colorHexCode.isNotEmpty()) {
                            tagsList[tag] = product.colorHexCode
                        } else {
                            // When the product has no hex code, the color_code of the triplet's
                            // first try-on item is used.
                            tagsList[tag] = colorListItem.triplet?.first?.tryOnItems?.get(0)?.color_code!!
                        }
                    }
                }
            }
        }
        return tagsList.entries.map { ColorTag(it.key, it.value) }
    }

    private fun findProductAndNavigate(product: Product) {
        // Keeps the last index whose product id matches, or -1 when none does.
        var position = -1
        allProducts.forEachIndexed { index, item ->
            if (item.product?.id == product.id) {
                position = index
            }
        }
        // A match at index 0 is treated like no match: no scroll and no click.
        if (position > 0) {
            // Adapter positions are one past the index in allProducts. For index 4, position 5 is
            // scrolled to, offset width / 2 - 41.dp from the start edge.
            requireView().findViewById<RecyclerView>(R.id.ColorList)?.post {
                (requireView().findViewById<RecyclerView>(R.id.ColorList)?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                    position + 1, requireView().findViewById<RecyclerView>(R.id.ColorList).width / 2 - 41.dp
                )
            }
            // The click goes through the item view, so the adapter's own click handling runs. If
            // the holder is not laid out yet, nothing is clicked.
            requireView().findViewById<RecyclerView>(R.id.ColorList).postDelayed({
                //Scroll takes some time so lets adds delay before selecting product
                val viewHolder = view?.findViewById<RecyclerView>(R.id.ColorList)
                    ?.findViewHolderForAdapterPosition(position + 1)
                viewHolder?.itemView?.performClick()
            }, 300)
        }
    }

    override fun render(state: CameraState) {
        // Only ApplySearchProduct triggers a reaction; every other state is ignored here.
        if (state is CameraState.ApplySearchProduct) {
            reselectProduct()
        }
    }
}
