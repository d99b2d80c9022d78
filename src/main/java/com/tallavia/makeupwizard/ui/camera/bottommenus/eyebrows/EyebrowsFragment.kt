/*
 * Drives the eyebrow try-on menu: a list of product colors, a list of brow shapes, and a drawer
 * holding thickness and colour-mix seek bars. Products are fetched once and cached in
 * viewModel.eyebrowsColorList. Each choice is saved in viewModel.selectedProducts under this
 * fragment's category and passed to the view model's didSelect… calls. When the view is rebuilt,
 * or a searched product arrives through render, the saved product is restored first and its style
 * second. The style step reads the selectedTriplet field that the product step sets, so that order
 * matters.
 */
package com.tallavia.makeupwizard.ui.camera.bottommenus.eyebrows

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.transition.TransitionInflater
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.SeekBar
import androidx.activity.addCallback
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.tallavia.makeupwizard.R
import com.tallavia.makeupwizard.architecture.ReactiveFragment
import com.tallavia.makeupwizard.data.analytics.SharedFirebaseAnalytics
import com.tallavia.makeupwizard.data.database.entities.Category
import com.tallavia.makeupwizard.data.domain.ColorListItem
import com.tallavia.makeupwizard.data.domain.ColorListItemType
import com.tallavia.makeupwizard.data.domain.Product
import com.tallavia.makeupwizard.data.domain.ProductCategoryType
import com.tallavia.makeupwizard.data.domain.SelectedProduct
import com.tallavia.makeupwizard.ui.camera.CameraState
import com.tallavia.makeupwizard.ui.camera.CameraViewModel
import com.tallavia.makeupwizard.ui.camera.bottommenus.shared.ColorAdapter
import com.tallavia.makeupwizard.ui.camera.bottommenus.shared.ColorSelectedListener
import com.tallavia.makeupwizard.ui.camera.bottommenus.shared.StyleAdapter
import com.tallavia.makeupwizard.ui.camera.bottommenus.shared.StyleSelectedListener
import com.tallavia.makeupwizard.util.getDp
import com.tallavia.makeupwizard.util.imageloader.GlideImageLoader
import com.elmera.trycore.ShiShiSdk
import com.elmera.trycore.model.Concept
import com.elmera.trycore.model.MakeupStyle
import com.elmera.trycore.model.ProductItem
import com.elmera.trycore.model.StyleParameter
import com.elmera.trycore.model.TryOnGroup
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_eyebrows.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Implements both selection listeners so the colour and style adapters, which receive this
 * fragment, can report taps back to it.
 */
class EyebrowsFragment : ReactiveFragment<CameraState, CameraViewModel>(), ColorSelectedListener,
    StyleSelectedListener {

    @Inject
    lateinit var firebaseAnalytics: SharedFirebaseAnalytics

    @Inject
    lateinit var imageLoader: GlideImageLoader

    /**
     * Set by setupColorMixer from the SDK's mix-ratio support for the current group. The drawer
     * toggle reads it so the colour seeker shows only when the drawer is open and mixing is
     * supported.
     */
    internal var isColorSeekerAvaliable = false

    /**
     * Group, item and concept of the current colour. reselectStyle matches the saved style id
     * against this field's styles, not against the saved product's triplet.
     */
    private var selectedTriplet: Triple<TryOnGroup, ProductItem, Concept>? = null

    override val viewModelClass = CameraViewModel::class.java
    override val layoutResId = R.layout.fragment_eyebrows

    /**
     * Lazy, so the adapter is built on first use rather than while the fragment is being
     * constructed.
     */
    private val colorAdapter: ColorAdapter by lazy {
        ColorAdapter(this)
    }

    /**
     * Lazy also delays reading the injected imageLoader, which as a lateinit would throw if read
     * before injection.
     */
    private val styleAdapter: StyleAdapter by lazy {
        StyleAdapter(imageLoader, this)
    }

    /**
     * Starts closed. The handle flips it, and clearing the product forces it back to true.
     */
    internal var isDrawerClosed = true

    internal val productCategoryType = ProductCategoryType.PRODUCT_EYEBROWS

    /**
     * The de-duplicated, sorted list last given to colorAdapter. findProductAndNavigate searches
     * it by product id.
     */
    private var allProducts = listOf<ColorListItem>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered against the view's lifecycle, so the callback goes away with the view instead
        // of piling up each time the view is created.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            findNavController().navigateUp()
        }
        val transition = TransitionInflater.from(requireContext())
            .inflateTransition(R.transition.drawer_toggle)


        drawerHandle.setOnClickListener {
            isDrawerClosed = !isDrawerClosed

            transition.duration = 300
            // Closing fades the drawer out first. The view model is told and the drawer is hidden
            // only in onAnimationEnd, so the drawer stays visible while it fades.
            if (isDrawerClosed) {
                drawer.alpha = 1f
                drawer.animate()
                    .setInterpolator(LinearInterpolator())
                    .setDuration(300)
                    .alpha(0f)
                    .apply {
                        start()
                    }
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            viewModel.toggleDrawer(isDrawerClosed)
                            drawer.visibility = if (isDrawerClosed) View.GONE else View.VISIBLE
                            super.onAnimationEnd(animation)
                        }
                    })
            } else {
                // Opening works the other way: notify, make the drawer visible at alpha 0, then
                // fade it in so the fade can be seen.
                viewModel.toggleDrawer(isDrawerClosed)
                drawer.alpha = 0f
                drawer.visibility = if (isDrawerClosed) View.GONE else View.VISIBLE
                drawer.animate()
                    .setInterpolator(LinearInterpolator())
                    .setDuration(300)
                    .alpha(1f)
                    .start()
            }

            // Must come before the visibility and rotation changes below so the inflated
            // drawer_toggle transition animates them.
            TransitionManager.beginDelayedTransition(view.parent as ViewGroup, transition)
            arrow_iv.rotation = if (isDrawerClosed) 0f else -180f
            colorSeekerLayout.visibility =
                if (isDrawerClosed || !isColorSeekerAvaliable) View.GONE else View.VISIBLE
            thickSeekerLayout.visibility = if (isDrawerClosed) View.GONE else View.VISIBLE

            // Update seek bars with previously selected values
            viewModel.selectedProducts[productCategoryType]?.run {
                // Restores values only on opening. For example, a saved mix ratio of 0.35 gives
                // progress 35, and a null ratio gives 50.
                if (!isDrawerClosed) {
                    thickSeeker.progress = selectedStyleParameterIndex
                    colorSeeker.progress = ((selectedMixRatio?.times(100)) ?: 50).toInt()
                }
            }
        }

        // Android calls this for programmatic setProgress as well as for drags, so restoring or
        // resetting the bar also stores and applies the ratio.
        colorSeeker.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress runs 0–100, so 35 becomes a mix ratio of 0.35.
                val mixRatio = progress / 100f

                viewModel.selectedProducts[productCategoryType]?.selectedMixRatio = mixRatio
                viewModel.didSelectMixRatioForTryOn(mixRatio)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })


        thickSeeker.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                val tryOnStyleParameter = StyleParameter()
                // Maps the three thickness stops to SDK parameters: 0→0, 1→50, 2→100. Any other
                // progress falls back to index 0 and parameter 0. For example, progress 1 stores
                // index 1 and sends 50.
                val selectedIndex: Int = when (progress) {
                    0 -> {
                        tryOnStyleParameter.parameter = 0
                        0
                    }
                    1 -> {
                        tryOnStyleParameter.parameter = 50
                        1
                    }
                    2 -> {
                        tryOnStyleParameter.parameter = 100
                        2
                    }
                    else -> {
                        tryOnStyleParameter.parameter = 0
                        0
                    }
                }

                // Saving the index lets the drawer toggle put thickSeeker back on the same stop.
                viewModel.selectedProducts[productCategoryType]?.selectedStyleParameterIndex =
                    selectedIndex
                viewModel.didSelectStyleParameterForTryOn(tryOnStyleParameter)
            }


            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })

        eyebrowsColorList.adapter = colorAdapter
        eyebrowShapeList.adapter = styleAdapter

        populateProducts()
    }

    override fun onColorItemSelected(colorListItem: ColorListItem) {
        when (colorListItem.colorListItemType) {
            ColorListItemType.COLOR_ITEM -> {
                // The analytics event is sent only when the item has a product id.
                colorListItem.product?.id?.let { firebaseAnalytics.selectProduct(it) }

                selectedTriplet = colorListItem.triplet
                setupColorMixer(colorListItem.triplet?.first)

                // Keeps the shape index chosen for the previous colour, defaulting to 0. If the
                // new group has no style at that index, the style id becomes -1. A COLOR_ITEM with
                // a null product throws on the !! below.
                val selectedStyleIndex =
                    viewModel.selectedProducts[productCategoryType]?.selectedStyleIndex ?: 0

                viewModel.didSelectProductForTryOn(
                    colorListItem.triplet,
                    SelectedProduct(
                        selectedProductCategoryType = productCategoryType,
                        product = colorListItem.product!!,
                        selectedProductTriplet = colorListItem.triplet,
                        selectedStyleId = colorListItem.triplet?.first?.styles?.toList()
                            ?.getOrNull(selectedStyleIndex)?.pk ?: -1,
                        selectedStyleIndex = selectedStyleIndex
                    )
                )

                // selectedTriplet was replaced above, so reselectStyle looks for the saved style
                // among the new group's shapes.
                reselectStyle()
            }
            // Removes eyebrows from the try-on, empties and hides the shape list, and closes the
            // drawer without animating. The next handle tap then opens it.
            ColorListItemType.CLEAR_ITEM -> {
                viewModel.removeProductFromTryOn(productCategoryType)

                styleAdapter.submitList(emptyList())
                eyebrowShapeList.visibility = View.GONE
                isDrawerClosed = true
                drawer.visibility = View.GONE
                drawerHandle.visibility = View.GONE
            }
            else -> {
            }
        }
    }

    /**
     * Records both the style id and its list position. Restoration later uses the position for the
     * highlight and the id to pick the style.
     */
    override fun onStyleSelected(makeupStyle: MakeupStyle, position: Int) {
        viewModel.didSelectStyleForTryOn(makeupStyle)
        viewModel.selectedProducts[productCategoryType]?.selectedStyleId = makeupStyle.pk
        viewModel.selectedProducts[productCategoryType]?.selectedStyleIndex = position
    }

    private fun populateProducts() {
        // A cached list means the products were already fetched while the view model lived. The
        // else branch then reuses them without a network round trip or the loader.
        if (viewModel.eyebrowsColorList.isNullOrEmpty()) {

            loader.visibility = View.VISIBLE

            // Fetch eyebrow products, then restore the previous selection
            viewModel.loadTryOnProducts(Category.EYEBROWS) { tryOnProductDetails ->
                loader.visibility = View.GONE

                // Keeps only the first item for each try-on item pk. A set holds a single null, so
                // only one item with a null pk survives. For example, pks [7, 7, null, null] keep
                // two items.
                val seenProductIds = mutableSetOf<Int?>() // Using Set<Int?> to handle potential null Ids
                val distinctList = tryOnProductDetails.filter { product ->
                    val productId = product.triplet?.second?.pk
                    return@filter seenProductIds.add(productId) // Add returns true if element was added (was not present before)
                }.sortedBy { colorListItem -> colorListItem.product?.id } // Sort by product id

                allProducts = distinctList
                colorAdapter.submitList(allProducts)
                viewModel.eyebrowsColorList = allProducts

                // Product before style: reSelectProduct sets selectedTriplet, and reselectStyle
                // reads it.
                reSelectProduct()
                reselectStyle()
            }
        } else {
            allProducts = viewModel.eyebrowsColorList
            colorAdapter.submitList(allProducts)

            reSelectProduct()
            reselectStyle()
        }
    }

    /**
     * Does nothing for a null triplet or a group without styles. In that case the shape list and
     * handle keep whatever visibility they had.
     */
    private fun populateStyles(selectedTriplet: Triple<TryOnGroup, ProductItem, Concept>?) {
        selectedTriplet ?: return
        val styles = selectedTriplet.first.styles.toList()

        if (styles.isNotEmpty()) {

            eyebrowShapeList.visibility = View.VISIBLE
            drawerHandle.visibility = View.VISIBLE
            styleAdapter.submitList(styles)

            // Reselect previously selected style
            val selectedStyleIndex =
                viewModel.selectedProducts[productCategoryType]?.selectedStyleIndex ?: 0

            styleAdapter.setSelectionIndicator(selectedStyleIndex)
        }
    }

    /**
     * Returns early if eyebrows has no saved selection. Otherwise it highlights the saved colour,
     * rebuilds the mixer, re-sends the product to the try-on with every stored setting, and
     * scrolls to it.
     */
    private fun reSelectProduct() {
        val selectedProduct = viewModel.selectedProducts[productCategoryType] ?: return

        colorAdapter.setSelectionIndicator(selectedProduct.uniqueId)

        selectedTriplet = selectedProduct.selectedProductTriplet
        setupColorMixer(selectedTriplet?.first)
        viewModel.didSelectProductForTryOn(
            selectedTriplet,
            SelectedProduct(
                selectedProductCategoryType = productCategoryType,
                product = selectedProduct.product,
                selectedProductTriplet = selectedTriplet,
                selectedStyleId = selectedProduct.selectedStyleId,
                selectedStyleIndex = selectedProduct.selectedStyleIndex,
                selectedStyleParameterIndex = selectedProduct.selectedStyleParameterIndex,
                selectedMixRatio = selectedProduct.selectedMixRatio
            )
        )

        // Navigate to the product
        findProductAndNavigate(selectedProduct.product)
    }

    /**
     * Shows the shapes of the saved product's group and highlights the saved index. It then
     * applies the style whose pk equals the saved id.
     */
    private fun reselectStyle() {

        val selectedProduct = viewModel.selectedProducts[productCategoryType] ?: return

        // Populate styles for the selected product
        populateStyles(selectedProduct.selectedProductTriplet)
        styleAdapter.setSelectionIndicator(selectedProduct.selectedStyleIndex)

        val styles = selectedTriplet?.first?.styles?.toList() ?: emptyList()

        if (styles.isNotEmpty()) {
            // Posted to the main dispatcher, so the style is applied after the current call
            // returns.
            GlobalScope.launch(Dispatchers.Main) {
                // If no style has the saved id, for example -1, no style is sent.
                val style = styles.firstOrNull { it.pk == selectedProduct.selectedStyleId }
                style?.let { viewModel.didSelectStyleForTryOn(it) }
            }
        }
    }

    /**
     * Mix support is checked per group. A new colour can therefore turn the seeker off.
     */
    private fun setupColorMixer(selectedTriplet: TryOnGroup?) {
        selectedTriplet ?: return

        isColorSeekerAvaliable = ShiShiSdk.supportMixRatio(selectedTriplet)
        colorSeekerLayout.visibility =
            if (isDrawerClosed || !isColorSeekerAvaliable) View.GONE else View.VISIBLE

        if (isColorSeekerAvaliable) {
            // The group's first two try-on items are shown as the two ends of the mix.
            leftMixColor.setTryOnItems(listOf(selectedTriplet.tryOnItems[0]))
            rightMixColor.setTryOnItems(listOf(selectedTriplet.tryOnItems[1]))
            // Resetting to the middle goes through colorSeeker's listener when the value changes,
            // so it stores and applies a ratio of 0.5.
            colorSeeker.progress = 50
        }
    }

    /**
     * Finds the index of the last item whose product id matches, or -1 if none does.
     */
    private fun findProductAndNavigate(product: Product) {
        var productIndex: Int = -1

        allProducts.forEachIndexed { index, colorListItem ->
            if (colorListItem.product?.id == product.id) productIndex = index
        }

        // Adapter positions are one ahead of allProducts indices, hence the +1. Index 0 and a
        // missing product (-1) are both skipped.
        if (productIndex > 0) {
            // Posting waits for layout, so the width is known. The offset places the item near the
            // centre of the list: half its width minus 41dp.
            eyebrowsColorList?.post {
                (eyebrowsColorList?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                    productIndex + 1,
                    eyebrowsColorList.width / 2 - getDp(41)
                )
            }
            // After 300 ms, taps the row if its view holder is already laid out by then, so the
            // adapter goes through its normal click handling for that item.
            eyebrowsColorList.postDelayed({
                eyebrowsColorList?.findViewHolderForAdapterPosition(productIndex + 1)?.itemView?.performClick()
            }, 300)
        }
    }

    /**
     * Only ApplySearchProduct is handled. It repeats the product-then-style restore for whatever
     * the view model has saved for eyebrows.
     */
    override fun render(state: CameraState) {
        when (state) {
            is CameraState.ApplySearchProduct -> {
                reSelectProduct()
                reselectStyle()
            }
            else -> {}
        }
    }
}
