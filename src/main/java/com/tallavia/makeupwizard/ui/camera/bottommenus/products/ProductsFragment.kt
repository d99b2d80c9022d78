/*
 * Shows the makeup category menu of the camera screen and routes category taps to their editing
 * screens. On view creation it makes back navigate up and attaches the adapter. It also asks the
 * shared CameraViewModel for categories while a loader is visible, calls onClearLook, and emits a
 * title state. The view model answers through render with ShowCategoryList, which hides the loader
 * and submits the list. A category tap logs the category, emits its title and navigates; clear
 * resets applied products in both the view model and the adapter.
 */
package com.tallavia.makeupwizard.ui.camera.bottommenus.products

import android.os.Bundle
import android.view.View

import androidx.activity.addCallback
import androidx.annotation.IdRes
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView

import com.tallavia.makeupwizard.R
import com.tallavia.makeupwizard.architecture.ReactiveFragment
import com.tallavia.makeupwizard.data.analytics.SharedFirebaseAnalytics
import com.tallavia.makeupwizard.data.domain.ProductCategoryType
import com.tallavia.makeupwizard.data.prefs.SharedPreferenceStorage
import com.tallavia.makeupwizard.ui.camera.CameraState
import com.tallavia.makeupwizard.ui.camera.CameraViewModel
import com.tallavia.makeupwizard.util.getString

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProductsFragment : ReactiveFragment<CameraState, CameraViewModel>(), ItemSelectedListener {

    @Inject
    lateinit var firebaseAnalytics: SharedFirebaseAnalytics

    @Inject
    lateinit var sharedPreferenceStorage: SharedPreferenceStorage

    override val viewModelClass = CameraViewModel::class.java
    override val layoutResId = R.layout.fragment_products

    /**
     * Lazy and held by the fragment, so one adapter instance serves every view this fragment
     * creates.
     */
    private val productsAdapter by lazy { ProductsCategoryListAdapter(this) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The callback is tied to this fragment's view lifecycle. While it is active, back navigates up
        // in the nav graph instead of using the default handling.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            findNavController().navigateUp()
        }

        requireView().findViewById<RecyclerView>(R.id.productsList).apply {
            adapter = productsAdapter
        }

        populateProductCategories()

        // Runs on every view creation, including a return to this menu from a category screen.
        viewModel.onClearLook(true)

        // Launched in the view lifecycle's scope on the main dispatcher, so it is cancelled if the
        // view is destroyed before it runs.
        viewLifecycleOwner.lifecycleScope.launch(context = Dispatchers.Main) {
            viewModel.emitState(
                    CameraState.ShowTitle(
                            title = getString(
                                    sharedPreferenceStorage,
                                    requireContext(),
                                    R.string.productList_yourLookTitle
                            )
                    )
            )
        }

    }

    private fun populateProductCategories() {
        // The loader appears only while the adapter is empty. A recreated view whose adapter still
        // holds items skips it, and render hides it when the list arrives.
        if (productsAdapter.itemCount == 0) {
            requireView().findViewById<View>(R.id.loader).visibility = View.VISIBLE
        }
        viewModel.loadProductCategories()
    }

    override fun onProductCategorySelected(productCategoryType: ProductCategoryType) {
        // Each category pairs a label string, used for analytics and the title, with the nav
        // action to its editing screen.
        when (productCategoryType) {
            ProductCategoryType.PRODUCT_LIPSTICK -> {
                selectCategory(R.string.category_lips)
                navigate(R.id.action_productsFragment_to_lipstickFragment)
            }
            ProductCategoryType.PRODUCT_EYELINER -> {
                selectCategory(R.string.category_eyeliner)
                navigate(R.id.action_productsFragment_to_eyelinerFragment)
            }
            ProductCategoryType.PRODUCT_EYEBROWS -> {
                selectCategory(R.string.category_eyebrow)
                navigate(R.id.action_productsFragment_to_eyebrowsFragment)
            }
            ProductCategoryType.PRODUCT_EYESHADOW -> {
                selectCategory(R.string.category_eyeshadow)
                navigate(R.id.action_productsFragment_to_eyeshadowFragment)
            }
            ProductCategoryType.PRODUCT_MASCARA -> {
                selectCategory(R.string.category_mascara)
                navigate(R.id.action_productsFragment_to_mascaraFragment)
            }
            ProductCategoryType.PRODUCT_BLUSH -> {
                selectCategory(R.string.category_blush)
                navigate(R.id.action_productsFragment_to_blushFragment)
            }
            ProductCategoryType.PRODUCT_FOUNDATION -> {
                selectCategory(R.string.category_foundation)
                navigate(R.id.action_productsFragment_to_foundationFragment)
            }
            ProductCategoryType.PRODUCT_LIPLINER -> {
                selectCategory(R.string.category_lipliner)
                navigate(R.id.action_productsFragment_to_liplinerFragment)
            }
            ProductCategoryType.PRODUCT_CONTOUR -> {
                selectCategory(R.string.category_contour)
                navigate(R.id.action_productsFragment_to_contourFragment)
            }
        }
    }

    override fun onClearSelected() {
        // The view model is reset first; then the adapter clears its checkmarks locally, without
        // waiting for a new list.
        viewModel.removeSelectedProducts(true)
        productsAdapter.clearAppliedProducts()
    }

    override fun render(state: CameraState) {
        // Only ShowCategoryList changes this view, and other states are ignored here. That
        // includes the ShowTitle states this fragment emits.
        if (state is CameraState.ShowCategoryList) {
            requireView().findViewById<View>(R.id.loader).visibility = View.GONE
            productsAdapter.submitList(state.categoryList)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<RecyclerView>(R.id.productsList)?.adapter = null
    }

    private fun selectCategory(categoryNameRes: Int) {
        // The analytics label comes from the fragment's own resources, while the title goes
        // through the getString helper that also takes the preference storage.
        val categoryName = getString(categoryNameRes)
        firebaseAnalytics.selectCategory(categoryName)

        viewModel.emitState(
                CameraState.ShowTitle(
                        title = getString(
                                sharedPreferenceStorage,
                                requireContext(),
                                categoryNameRes
                        )
                )
        )
    }

    private fun navigate(@IdRes resId: Int) {
        val currentDestinationId =
            findNavController().currentDestination?.id ?: return

        // Navigating only while this fragment is the current destination means a second fast tap,
        // arriving after the first has moved away, does not fire an action the new destination
        // lacks. With no current destination, the call returns without navigating.
        if (currentDestinationId == R.id.productsFragment) {
            findNavController().navigate(resId)
        }
    }
}
