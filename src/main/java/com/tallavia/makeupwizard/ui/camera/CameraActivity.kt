/*
 * Runs the camera try-on screen. It creates a MakeupCamView, initializes ShiShiSdk against it, and
 * turns each CameraState from CameraViewModel into SDK calls on the current look, each followed by
 * a sync that redraws the preview. A listener on the bottom navigation host decides which controls
 * show for each destination: the back button, the half-makeup toggle, the capture button and the
 * product overview strip. Search picks arrive as ApplyMakeupFromSearch and are routed by the
 * current destination label to the matching category screen. Overlays such as search, image
 * capture and the product list are pushed onto the support fragment back stack under their tags.
 */
package com.tallavia.makeupwizard.ui.camera

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.core.view.isGone
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.findNavController

import com.tallavia.makeupwizard.R
import com.tallavia.makeupwizard.architecture.ReactiveActivity
import com.tallavia.makeupwizard.data.analytics.SharedFirebaseAnalytics
import com.tallavia.makeupwizard.data.database.entities.Category
import com.tallavia.makeupwizard.data.domain.Product
import com.tallavia.makeupwizard.data.domain.ProductCategoryType
import com.tallavia.makeupwizard.data.domain.SelectedProduct
import com.tallavia.makeupwizard.data.prefs.SharedPreferenceStorage
import com.tallavia.makeupwizard.ui.camera.imagecapture.ImageCaptureFragment
import com.tallavia.makeupwizard.ui.camera.overviewmenu.OverviewAdapter
import com.tallavia.makeupwizard.ui.camera.overviewmenu.ProductListFragment
import com.tallavia.makeupwizard.ui.camera.search.SearchFragment
import com.tallavia.makeupwizard.util.dialogs.GeneralErrorDialog
import com.tallavia.makeupwizard.util.getString
import com.tallavia.makeupwizard.util.imageloader.GlideImageLoader
import com.tallavia.makeupwizard.util.serverUrl
import com.elmera.trycore.MakeupCamView
import com.elmera.trycore.ShiShiSdk
import com.elmera.trycore.model.TryOnGroup

import io.realm.Realm

import kotlinx.android.synthetic.main.activity_camera.*

import javax.inject.Inject

/**
 * Implements ListSelectedListener so that child screens can open the product list overlay through
 * onProductListSelected, which passes along the current look identity kept here.
 */
class CameraActivity : ReactiveActivity<CameraState, CameraViewModel>(), ListSelectedListener {

    /**
     * Transaction tags double as back stack entry names. The *_LABEL values are compared with
     * NavDestination.label, so they must equal the labels of the navigation destinations exactly
     * for routing to work.
     */
    companion object {
        const val TAG_FRAGMENT_IMAGE_CAPTURE = "fragment_image_capture"
        const val TAG_FRAGMENT_SEARCH = "fragment_search"
        const val TAG_FRAGMENT_APP_SUITE = "fragment_app_suite"
        const val TAG_FRAGMENT_WEB_VIEW = "fragment_web_view"
        const val TAG_PRODUCTS_FRAGMENT_LABEL = "ProductsFragment"
        const val TAG_LOOKS_FRAGMENT_LABEL = "LooksFragment"
        const val TAG_LIPSTICK_FRAGMENT_LABEL = "LipstickFragment"
        const val TAG_EYEBROWS_FRAGMENT_LABEL = "EyebrowsFragment"
        const val TAG_EYELINER_FRAGMENT_LABEL = "EyelinerFragment"
        const val TAG_EYESHADOW_FRAGMENT_LABEL = "EyeshadowFragment"
        const val TAG_MASCARA_FRAGMENT_LABEL = "MascaraFragment"
        const val TAG_BLUSH_FRAGMENT_LABEL = "BlushFragment"
        const val TAG_FOUNDATION_FRAGMENT_LABEL = "FoundationFragment"
        const val TAG_LIPLINER_FRAGMENT_LABEL = "LiplinerFragment"
        const val TAG_CONTOUR_FRAGMENT_LABEL = "ContourFragment"
        const val TAG_FRAGMENT_PRODUCT_DETAIL = "fragment_product_detail"

        /**
         * Used both as the fragment tag and as the back stack name in onProductListSelected.
         */
        const val TAG_FRAGMENT_PRODUCT_LIST = "fragment_product_list"
    }


    @Inject
    lateinit var firebaseAnalytics: SharedFirebaseAnalytics

    @Inject
    lateinit var imageLoader: GlideImageLoader

    override val viewModelClass: Class<CameraViewModel> = CameraViewModel::class.java

    /**
     * Loaded in onCreate and passed to startAnimation by displayFadeTitle; it stays null before
     * onCreate runs.
     */
    private var fadeOutAnimation: Animation? = null

    /**
     * Only these two destinations show the capture button; every other destination hides it
     * through showCameraFeatures.
     */
    private val viewsWithCameraFeature: List<Int> = listOf(R.id.looksFragment, R.id.productsFragment)
    /**
     * Mirrors the last ToggledDrawer state. While it is true, updateOverViewAdapter leaves the
     * overview visibility alone and setSelectedProduct keeps the product card hidden.
     */
    private var isDrawerOpen = false
    /**
     * Set in onPause so that onResume can tell a return from the background apart from the first
     * resume after creation.
     */
    private var isPaused = false
    /**
     * These three fields make up the look identity handed to ProductListFragment. ApplyLook sets
     * them from the look, with the id taken from the look name. clearAllFeatures(true) resets them
     * to the stored title, an empty URL and "custom look".
     */
    private lateinit var mCurrentLookName: String
    private var mCurrentLookImageUrl: String = ""
    private lateinit var mCurrentLookId: String

    override val layoutResId: Int
        get() = R.layout.activity_camera
    /**
     * Created in initMakeupView and read null-safely in most places. The looks branch of the
     * destination listener and toggleHalfMakeupView use !!, so both rely on initMakeupView having
     * already run in onCreate.
     */
    private var makeupCamView: MakeupCamView? = null

    @Inject
    lateinit var sharedPreferenceStorage: SharedPreferenceStorage

    /**
     * Built on first access rather than at construction, so the injected imageLoader is only read
     * once the adapter is first used.
     */
    private val overViewAdapter: OverviewAdapter by lazy {
        OverviewAdapter(this, imageLoader)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera)

        // The default look title comes from storage keyed by a string resource, the same lookup
        // clearAllFeatures uses when it resets the look.
        mCurrentLookName = sharedPreferenceStorage.getString(applicationContext, R.string.productList_yourLookTitle)
        mCurrentLookId = "custom look"
        // Lets the layout extend under the status bar while keeping a stable inset, and asks for
        // dark status bar icons.
        window?.apply {
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            // Set the screen to the max brightness
            attributes.screenBrightness = 1f
        }

        // Must come before the listeners below, because they reach makeupCamView.
        initMakeupView()

        // Logs the capture event, then lets the camera view write the image. The resulting file
        // opens ImageCaptureFragment in fragment_frame_layout, with a back stack entry named after
        // its tag.
        camera.setOnClickListener {
            firebaseAnalytics.takePhoto()
            makeupCamView?.captureImage(this@CameraActivity) { file ->
                supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.fragment_frame_layout, ImageCaptureFragment.newInstance(file), TAG_FRAGMENT_IMAGE_CAPTURE)
                        .addToBackStack(TAG_FRAGMENT_IMAGE_CAPTURE)
                        .commit()
            }
        }

        // Flips the SDK's auto compare flag; the toggle is visible only on productsFragment.
        makeupToggle.setOnClickListener {
            toggleHalfMakeupView()
        }

        // Opens search as an overlay. The product chosen there comes back to render as
        // ApplyMakeupFromSearch.
        searchButton.setOnClickListener {
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.fragment_frame_layout, SearchFragment(), TAG_FRAGMENT_SEARCH)
                    .addToBackStack(TAG_FRAGMENT_SEARCH)
                    .commit()
        }
        // Navigates up inside the bottom navigation graph, not the fragment back stack. The button
        // is hidden on looksFragment.
        back.setOnClickListener {
            bottomNavHost!!.findNavController().navigateUp()
        }

        // Updates the back button, makeup toggle, camera features and overview based on the current destination
        bottomNavHost!!.findNavController().addOnDestinationChangedListener { _, destination, _ ->
            back?.isGone = destination.id == R.id.looksFragment

            // The half-makeup toggle is visible only on the products screen.
            makeupToggle.visibility = if (destination.id == R.id.productsFragment) {
                View.VISIBLE
            } else {
                View.GONE
            }

            showCameraFeatures(viewsWithCameraFeature.contains(destination.id))

            when (destination.id) {
                // Entering the looks screen hides the selected product card and switches auto
                // compare off. The sync pushes that change to the camera view, so a toggle left on
                // elsewhere does not carry over.
                R.id.looksFragment -> {
                    showSelectedProduct(false)
                    ShiShiSdk.autoCompareEnabled = false
                    ShiShiSdk.syncAutoCompare(makeupCamView!!)
                }
                // On the products screen the overview strip shows only when the adapter holds at
                // least one product.
                R.id.productsFragment -> {
                    showSelectedProduct(false)
                    overview_container.visibility = if (overViewAdapter.currentList.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
            }
        }

        // Visibility changes for the overview strip happen in updateOverViewAdapter after each
        // list diff is applied.
        overviewRecyclerView.adapter = overViewAdapter
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out)

        // the user shouldn't be able to click through overview container
        overview_container.setOnClickListener {

        }
    }

    /**
     * Resumes the camera view before any state is re-rendered, then syncs so the preview matches
     * the SDK's current makeup.
     */
    override fun onResume() {
        super.onResume()
        makeupCamView?.resume()

        // Only after a real pause is the view model reset to InitialState. The first resume after
        // onCreate skips this because isPaused starts false.
        if (isPaused) {
            viewModel.emitState(CameraState.InitialState)
            isPaused = false
        }
        syncFeatures()
    }

    /**
     * Pauses the camera view before the framework pause and marks the pause for onResume.
     */
    override fun onPause() {
        makeupCamView?.pause()
        isPaused = true
        super.onPause()
    }

    override fun onBackPressed() {
        // If fragments are on the back stack, pop back up to and including the last fragment tag
        if (supportFragmentManager.backStackEntryCount == 0) {
            super.onBackPressed()
        } else {
            // When lastFragmentTag is null nothing is popped, so the back press is consumed with
            // no effect.
            if (viewModel.lastFragmentTag != null) {
                supportFragmentManager.popBackStack(viewModel.lastFragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }
    }

    /**
     * Every change to the current look is followed by syncFeatures, which pushes the SDK's makeup
     * and beautify settings to makeupCamView. Style, style parameter and mix ratio states act on
     * the selected triplet, so they expect an earlier ApplyMakeup to have selected one.
     */
    override fun render(state: CameraState) {

        when (state) {
            is CameraState.InitialState -> {
                // Nothing to render
            }

            is CameraState.ApplyMakeupFromSearch -> {
                val product = state.product
                // Routing depends on where the user is. From looks, the flow first moves to
                // products; from products, it goes straight to the category screen. Any other
                // label, or none, is treated as a category screen.
                when (getCurrentDestination()) {
                    TAG_LOOKS_FRAGMENT_LABEL -> {
                        applyMakeupFromSearchOnLooksFragment(product)
                    }

                    TAG_PRODUCTS_FRAGMENT_LABEL -> {
                        applyMakeupFromSearchOnProductsFragment(product)
                    }

                    else -> {
                        applyMakeupFromSearchOnCategoryFragment(product)
                    }
                }
            }

            is CameraState.ApplyMakeup -> {
                // Builds a triplet from the state, puts it in the current look and marks it
                // selected, so later style and ratio states change this triplet.
                val triplet = ShiShiSdk.createTripletOfLook(state.triplet)
                ShiShiSdk.putTripletInCurrentLook(triplet, true)
                ShiShiSdk.setSelectedTripletOfLook(triplet)
                syncFeatures()
                setSelectedProduct(state.product)
                // The overview is rebuilt from the view model's selected products, so it reflects
                // the view model rather than the SDK.
                updateOverViewAdapter(viewModel.selectedProducts.values.map { it.product })
            }

            is CameraState.ApplyStyle -> {
                ShiShiSdk.setStyleOfSelectedTripletOfLook(state.style)
                syncFeatures()
            }

            is CameraState.ApplyStyleParameter -> {
                ShiShiSdk.setStyleParameterOfSelectedTripletOfLook(state.parameter.parameter)
                syncFeatures()
            }

            is CameraState.ApplyMixRatio -> {
                ShiShiSdk.setMixRatioOfSelectedTripletOfLook(state.ratio)
                syncFeatures()
            }

            is CameraState.RemoveMakeup -> {
                updateOverViewAdapter(viewModel.selectedProducts.values.map { it.product })
                // Clears the removed product's whole category from the look. state.triplet.first
                // must be a TryOnGroup, otherwise the cast throws ClassCastException.
                ShiShiSdk.removeAllTripletsFromCategory((state.triplet.first as TryOnGroup).category_id)
                syncFeatures()
                showSelectedProduct(false)
            }

            is CameraState.ApplyLook -> {
                // Replaces everything. All SDK makeup and the view model selection are wiped, then
                // each look triplet is added and the selection is cleared, so no look triplet is
                // left as the target of later style edits.
                displayFadeTitle(state.look.name)
                ShiShiSdk.removeAllMakeup()
                viewModel.removeSelectedProducts(false)
                for (triplet in state.triplets) {
                    ShiShiSdk.putTripletInCurrentLook(triplet, false)
                    ShiShiSdk.setSelectedTripletOfLook(null)
                }
                syncFeatures()
                mCurrentLookName = state.look.name.toString()
                // A look without an image stores an empty URL rather than null.
                mCurrentLookImageUrl = state.look.image ?: ""
                mCurrentLookId = state.look.name.toString()
                // Copying into a new ArrayList gives the ListAdapter a new list instance;
                // submitList ignores a list that is the same instance it already holds.
                updateOverViewAdapter(ArrayList(viewModel.listOfLookProducts))
            }

            is CameraState.ClearLook -> clearAllFeatures(state.isClearOverviewData)
            is CameraState.ShowProduct -> displayFadeTitle(state.product)

            is CameraState.ShowTitle -> displayFadeTitle(state.title)
            is CameraState.NetworkError -> handleNetworkError(state.message)
            is CameraState.ToggledDrawer -> {
                // An open drawer hides both the selected product card and the overview. A closed
                // drawer shows both, even if the overview list is empty.
                val drawer = state
                isDrawerOpen = !drawer.isClosed
                showSelectedProduct(drawer.isClosed)
                overview_container.visibility = if (!drawer.isClosed) View.GONE else View.VISIBLE
            }
            is CameraState.SyncMakeup -> {
                syncFeatures()
            }

        }
    }

    /*
    Applying makeup on different category when user select from search fragment
     */
    private fun applyMakeupFromSearchOnCategoryFragment(product: Product) {
        // If the app is already on the product's category screen, this fetches triplets and emits
        // ApplySearchProduct so that screen can react. Otherwise it navigates up and takes the
        // products path, which navigates to the right category. Example: a blush product picked
        // while on EyeshadowFragment goes up, then to blushFragment. A category matching no branch
        // does nothing. Every branch needs a non-null vtoId, because !! throws otherwise.
        val category = product.category

        when (category) {
            Category.LIPS.stringValue -> {
                if (isCurrentDestination(TAG_LIPSTICK_FRAGMENT_LABEL)) {
                    val lipstick = ProductCategoryType.PRODUCT_LIPSTICK
                    getTripletsOfProductItems(lipstick, product, listOf(product.vtoId!!.toInt()))
                    viewModel.emitState(CameraState.ApplySearchProduct(product))
                } else {
                    bottomNavHost.findNavController().navigateUp()
                    applyMakeupFromSearchOnProductsFragment(product)
                }
            }
            Category.EYEBROWS.stringValue -> {
                if (isCurrentDestination(TAG_EYEBROWS_FRAGMENT_LABEL)) {
                    val eyebrow = ProductCategoryType.PRODUCT_EYEBROWS
                    getTripletsOfProductItems(eyebrow, product, listOf(product.vtoId!!.toInt()))
                    viewModel.emitState(CameraState.ApplySearchProduct(product))
                } else {
                    bottomNavHost.findNavController().navigateUp()
                    applyMakeupFromSearchOnProductsFragment(product)
                }
            }
            Category.EYELINER.stringValue -> {
                if (isCurrentDestination(TAG_EYELINER_FRAGMENT_LABEL)) {
                    val eyeliner = ProductCategoryType.PRODUCT_EYELINER
                    getTripletsOfProductItems(eyeliner, product, listOf(product.vtoId!!.toInt()))
                    viewModel.emitState(CameraState.ApplySearchProduct(product))
                } else {
                    bottomNavHost.findNavController().navigateUp()
                    applyMakeupFromSearchOnProductsFragment(product)
                }
            }
            Category.EYESHADOW.stringValue -> {
                if (isCurrentDestination(TAG_EYESHADOW_FRAGMENT_LABEL)) {
                    val eyeShadow = ProductCategoryType.PRODUCT_EYESHADOW
                    getTripletsOfProductItems(eyeShadow, product, listOf(product.vtoId!!.toInt()))
                    viewModel.emitState(CameraState.ApplySearchProduct(product))
                } else {
                    bottomNavHost.findNavController().navigateUp()
                    applyMakeupFromSearchOnProductsFragment(product)
                }
            }
            Category.MASCARA.stringValue -> {
                if (isCurrentDestination(TAG_MASCARA_FRAGMENT_LABEL)) {
                    val mascara = ProductCategoryType.PRODUCT_MASCARA
                    getTripletsOfProductItems(mascara, product, listOf(product.vtoId!!.toInt()))
                    viewModel.emitState(CameraState.ApplySearchProduct(product))
                } else {
                    bottomNavHost.findNavController().navigateUp()
                    applyMakeupFromSearchOnProductsFragment(product)
                }

            }
            Category.BLUSH.stringValue -> {
                if (isCurrentDestination(TAG_BLUSH_FRAGMENT_LABEL)) {
                    val blush = ProductCategoryType.PRODUCT_BLUSH
                    getTripletsOfProductItems(blush, product, listOf(product.vtoId!!.toInt()))
                    viewModel.emitState(CameraState.ApplySearchProduct(product))
                } else {
                    bottomNavHost.findNavController().navigateUp()
                    applyMakeupFromSearchOnProductsFragment(product)
                }
            }
            Category.FOUNDATION.stringValue -> {
                if (isCurrentDestination(TAG_FOUNDATION_FRAGMENT_LABEL)) {
                    val foundation = ProductCategoryType.PRODUCT_FOUNDATION
                    getTripletsOfProductItems(foundation, product, listOf(product.vtoId!!.toInt()))
                    viewModel.emitState(CameraState.ApplySearchProduct(product))
                } else {
                    bottomNavHost.findNavController().navigateUp()
                    applyMakeupFromSearchOnProductsFragment(product)
                }
            }
            Category.LIPLINER.stringValue -> {
                if (isCurrentDestination(TAG_LIPLINER_FRAGMENT_LABEL)) {
                    val lipLiner = ProductCategoryType.PRODUCT_LIPLINER
                    getTripletsOfProductItems(lipLiner, product, listOf(product.vtoId!!.toInt()))
                    viewModel.emitState(CameraState.ApplySearchProduct(product))
                } else {
                    bottomNavHost.findNavController().navigateUp()
                    applyMakeupFromSearchOnProductsFragment(product)
                }
            }
            Category.CONTOUR.stringValue -> {
                if (isCurrentDestination(TAG_CONTOUR_FRAGMENT_LABEL)) {
                    val contour = ProductCategoryType.PRODUCT_CONTOUR
                    getTripletsOfProductItems(contour, product, listOf(product.vtoId!!.toInt()))
                    viewModel.emitState(CameraState.ApplySearchProduct(product))
                } else {
                    bottomNavHost.findNavController().navigateUp()
                    applyMakeupFromSearchOnProductsFragment(product)
                }
            }
        }
    }

    /*
    Applying makeup from the looks screen when user select from search fragment
     */
    private fun applyMakeupFromSearchOnLooksFragment(product: Product) {
        // Clean up feature makeup and viewmodel selected product
        viewModel.selectedProducts.clear()
        // Flag to handle navigation UI action in products navigation
        viewModel.navigateFromSearchFragment = true
        // The selection is wiped before the navigation flag is read by the products flow, and the
        // overview and SDK makeup are cleared too.
        clearAllFeatures(true)
        // Must run before the products path, since that path navigates with actions from
        // productsFragment, and Navigation throws when an action is unknown at the current
        // destination.
        bottomNavHost.findNavController().navigate(R.id.action_looksFragment_to_productsFragment)
        applyMakeupFromSearchOnProductsFragment(product)
    }

    /*
    Get triplets of the product items and select the first result for try-on
     */
    private fun getTripletsOfProductItems(productCategoryType: ProductCategoryType, product: Product, list: List<Int>) {
        // The success callback may run more than once, and only its first call selects a product.
        // triplets.first() throws on an empty list. A failure calls handleNetworkError(""), which
        // splits into one part and so shows the no-connection dialog.
        var first = true
        ShiShiSdk.getTripletsOfProductItems(list, { triplets, _ ->
            if (first) {
                viewModel.didSelectProductForTryOn(triplets.first(),
                        SelectedProduct(productCategoryType, product, triplets.first())
                )
            }
            first = false
        }, {
            handleNetworkError("")
        })
    }

    /*
        Applying makeup on different tabs except search fragment when user select from search fragment
     */
    private fun applyMakeupFromSearchOnProductsFragment(product: Product) {
        // The fetch is started and the navigation follows at once; the selection lands whenever
        // the success callback runs. Each branch pairs one category with its ProductCategoryType
        // and products-screen action. A category matching no branch does nothing, and vtoId must
        // be non-null.
        val category = product.category

        when (category) {
            Category.LIPS.stringValue -> {
                val lipstick = ProductCategoryType.PRODUCT_LIPSTICK
                getTripletsOfProductItems(lipstick, product, listOf(product.vtoId!!.toInt()))
                bottomNavHost.findNavController().navigate(R.id.action_productsFragment_to_lipstickFragment)
            }
            Category.EYEBROWS.stringValue -> {
                val eyebrow = ProductCategoryType.PRODUCT_EYEBROWS
                getTripletsOfProductItems(eyebrow, product, listOf(product.vtoId!!.toInt()))
                bottomNavHost.findNavController().navigate(R.id.action_productsFragment_to_eyebrowsFragment)
            }
            Category.EYELINER.stringValue -> {
                val eyeliner = ProductCategoryType.PRODUCT_EYELINER
                getTripletsOfProductItems(eyeliner, product, listOf(product.vtoId!!.toInt()))
                bottomNavHost.findNavController().navigate(R.id.action_productsFragment_to_eyelinerFragment)
            }
            Category.EYESHADOW.stringValue -> {
                val eyeShadow = ProductCategoryType.PRODUCT_EYESHADOW
                getTripletsOfProductItems(eyeShadow, product, listOf(product.vtoId!!.toInt()))
                bottomNavHost.findNavController().navigate(R.id.action_productsFragment_to_eyeshadowFragment)
            }
            Category.MASCARA.stringValue -> {
                val mascara = ProductCategoryType.PRODUCT_MASCARA
                getTripletsOfProductItems(mascara, product, listOf(product.vtoId!!.toInt()))
                bottomNavHost.findNavController().navigate(R.id.action_productsFragment_to_mascaraFragment)
            }
            Category.BLUSH.stringValue -> {
                val blush = ProductCategoryType.PRODUCT_BLUSH
                getTripletsOfProductItems(blush, product, listOf(product.vtoId!!.toInt()))
                bottomNavHost.findNavController().navigate(R.id.action_productsFragment_to_blushFragment)
            }
            Category.FOUNDATION.stringValue -> {
                val foundation = ProductCategoryType.PRODUCT_FOUNDATION
                getTripletsOfProductItems(foundation, product, listOf(product.vtoId!!.toInt()))
                bottomNavHost.findNavController().navigate(R.id.action_productsFragment_to_foundationFragment)
            }
            Category.LIPLINER.stringValue -> {
                val lipLiner = ProductCategoryType.PRODUCT_LIPLINER
                getTripletsOfProductItems(lipLiner, product, listOf(product.vtoId!!.toInt()))
                bottomNavHost.findNavController().navigate(R.id.action_productsFragment_to_liplinerFragment)
            }
            Category.CONTOUR.stringValue -> {
                val contour = ProductCategoryType.PRODUCT_CONTOUR
                getTripletsOfProductItems(contour, product, listOf(product.vtoId!!.toInt()))
                bottomNavHost.findNavController().navigate(R.id.action_productsFragment_to_contourFragment)
            }
        }
    }

    private fun updateOverViewAdapter(newList: List<Product>) {
        // Visibility is decided in the commit callback, after the diff is applied, so currentList
        // already holds the new list. Example: submitting an empty list with the drawer closed
        // hides the strip. With the drawer open it is left for ToggledDrawer to handle.
        overViewAdapter.submitList(newList) {
            if (!isDrawerOpen) {
                overview_container.visibility = if (overViewAdapter.currentList.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        }

    }

    /**
     * The card always gets the product. It stays hidden on the products screen, and elsewhere it
     * shows only while the drawer is closed.
     */
    private fun setSelectedProduct(product: Product) {
        selectedProductView.setProduct(product, imageLoader)
        val activeViewLabel = bottomNavHost?.findNavController()?.currentDestination?.label
        if (activeViewLabel == TAG_PRODUCTS_FRAGMENT_LABEL) {
            showSelectedProduct(false)
        } else {
            showSelectedProduct(!isDrawerOpen)
        }
    }

    private fun initMakeupView() {
        // Clearing the container first keeps it to a single camera view even if this runs again.
        makeupContainer.removeAllViews()
        makeupCamView = MakeupCamView(this@CameraActivity)

        // The smoothing and morph levels are set on the SDK before initialize is called, with the
        // default Realm instance and this activity.
        with(ShiShiSdk) {
            smoothLevel = 3
            morphLevel = 3
            makeupContainer.addView(makeupCamView)
            initialize(this@CameraActivity, Realm.getDefaultInstance(), serverUrl("https://tryon-service.example"), false, null, null, null)
        }

        // Brings the new view in line with whatever makeup the SDK already holds.
        syncFeatures()
    }

    /**
     * Does nothing before the camera view exists.
     */
    private fun syncFeatures() {
        makeupCamView?.let {
            ShiShiSdk.syncAllMakeup(it)
            ShiShiSdk.syncBeautify(it)
        }
    }

    /**
     * Used by ClearLook and by search from the looks screen. Only a true flag resets the look
     * identity and empties the overview; SDK makeup is removed either way, once a camera view
     * exists.
     */
    private fun clearAllFeatures(isClearOverviewData: Boolean) {
        if (isClearOverviewData) {
            mCurrentLookName = sharedPreferenceStorage.getString(applicationContext, R.string.productList_yourLookTitle)
            mCurrentLookImageUrl = ""
            mCurrentLookId = "custom look"
            updateOverViewAdapter(ArrayList())
        }

        makeupCamView?.let {
            ShiShiSdk.removeAllMakeup()
            syncFeatures()
        }
    }

    /**
     * Only the capture button is affected.
     */
    private fun showCameraFeatures(shouldShow: Boolean) {
        camera.visibility = if (shouldShow.not()) View.GONE else View.VISIBLE
    }

    /**
     * Null or blank text is ignored. Otherwise the title is made visible and then faded out.
     */
    private fun displayFadeTitle(text: String?) {
        if (!text.isNullOrBlank()) {
            actionTitle.visibility = View.VISIBLE
            actionTitle.text = text
            actionTitle.startAnimation(fadeOutAnimation)
        }
    }

    private fun showSelectedProduct(shouldShow: Boolean) {
        selectedProductView.visibility = if (shouldShow.not()) View.GONE else View.VISIBLE
    }

    private fun handleNetworkError(message: String) {
        // A message with exactly one ":code:" separator splits into two parts and gets the generic
        // error dialog, for example "E1:code:x". Anything else, including the empty message from a
        // failed triplet fetch or a message with two separators, gets the no-connection dialog.
        // Its callback resets the view model to InitialState.
        val spited = message.split(":code:")
        if (spited.size == 2) {
            GeneralErrorDialog(this).getGeneralErrorDialog(sharedPreferenceStorage.getString(applicationContext, R.string.error_OKButtonText), sharedPreferenceStorage.getString(applicationContext, R.string.error_title), sharedPreferenceStorage.getString(applicationContext, R.string.error_somethingWrong)).show()
        } else {
            GeneralErrorDialog(this).getNetworkConnectionErrorDialog(sharedPreferenceStorage.getString(applicationContext, R.string.error_OKButtonText), sharedPreferenceStorage.getString(applicationContext, R.string.error_title), sharedPreferenceStorage.getString(applicationContext, R.string.error_noInternetConnection)) {
                viewModel.emitState(CameraState.InitialState)
            }.show()
        }
        // The loader is hidden on both paths.
        loader?.isGone = true
    }

    /**
     * Flips the flag and pushes it to the camera view; makeupCamView must already exist.
     */
    private fun toggleHalfMakeupView() {
        ShiShiSdk.autoCompareEnabled = !ShiShiSdk.autoCompareEnabled
        ShiShiSdk.syncAutoCompare(makeupCamView!!)
    }

    /**
     * The product list overlay gets the current look name, image URL and id, so it shows the look
     * that was last applied or the default custom look.
     */
    override fun onProductListSelected(list: List<Product>) {
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragment_frame_layout, ProductListFragment().newInstance(list, mCurrentLookName, mCurrentLookImageUrl, mCurrentLookId), TAG_FRAGMENT_PRODUCT_LIST)
                .addToBackStack(TAG_FRAGMENT_PRODUCT_LIST)
                .commit()
    }

    private fun isCurrentDestination(label: String): Boolean {
        // Finds the nav host by id; !! throws if no such fragment is attached. A null destination
        // never matches.
        val navHost = supportFragmentManager.findFragmentById(R.id.bottomNavHost)!!
        val navController = navHost.findNavController()
        val destination = navController.currentDestination
        return destination?.label == label
    }

    /**
     * Returns the raw label, which can be null. render compares it against the *_LABEL constants.
     */
    private fun getCurrentDestination(): CharSequence? {
        val navHost = supportFragmentManager.findFragmentById(R.id.bottomNavHost)!!
        val navController = navHost.findNavController()
        val destination = navController.currentDestination
        return destination?.label
    }
}
