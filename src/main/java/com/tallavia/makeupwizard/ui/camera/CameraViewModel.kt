/*
 * Holds the camera try-on session: the chosen product for each makeup category, the filter and
 * color lists for each category, and a stack of fragment tags. UI actions either change
 * selectedProducts and push a CameraState through emitState, or launch a coroutine that runs a
 * fetch helper or a Lambda object built with this view model, and results come back through
 * onSuccess callbacks. Choosing a look goes through ShiShiSdk.getTripletsOfLook with handler
 * objects. selectedProducts is shared by category-list building, try-on selection, removal and
 * clearing, so each of these paths sees the others' changes.
 */
package com.tallavia.makeupwizard.ui.camera

import com.tallavia.makeupwizard.R
import com.tallavia.makeupwizard.architecture.ReducerViewModel
import com.tallavia.makeupwizard.data.database.entities.Category
import com.tallavia.makeupwizard.data.database.entities.ConceptCountEntity
import com.tallavia.makeupwizard.data.domain.ColorListItem
import com.tallavia.makeupwizard.data.domain.ColorTag
import com.tallavia.makeupwizard.data.domain.Look
import com.tallavia.makeupwizard.data.domain.Product
import com.tallavia.makeupwizard.data.domain.ProductCategoryListItem
import com.tallavia.makeupwizard.data.domain.ProductCategoryType
import com.tallavia.makeupwizard.data.domain.SelectedProduct
import com.tallavia.makeupwizard.data.mappers.ProductMapper
import com.tallavia.makeupwizard.data.repositories.LookRepository
import com.tallavia.makeupwizard.data.repositories.ProductRepository
import com.elmera.trycore.ShiShiSdk
import com.elmera.trycore.model.Concept
import com.elmera.trycore.model.MakeupStyle
import com.elmera.trycore.model.ProductItem
import com.elmera.trycore.model.StyleParameter
import com.elmera.trycore.model.TryOnGroup

import javax.inject.Inject
import javax.inject.Named

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.launch

/**
 * Dependencies are injected, and the UI coroutine context is passed on to ReducerViewModel, which
 * supplies launch and emitState.
 */
class CameraViewModel
@Inject
constructor(
    @param:Named("CORCTX_UI") uiCoroutineContext: CoroutineContext,
    @param:Named("CORCTX_IO") internal val ioCoroutineContext: CoroutineContext,
    internal val lookRepository: LookRepository,
    internal val productRepository: ProductRepository,
    internal val productMapper: ProductMapper
) : ReducerViewModel<CameraState>(uiCoroutineContext) {

    // Observers receive this state before any action has emitted another one.
    override val initialState: CameraState = CameraState.InitialState

    var listOfLookProducts: MutableList<Product> = mutableListOf()
    // Only read and reset in onClearLook, where a true value makes the next clear a no-op exactly
    // once.
    internal var navigateFromSearchFragment = false
    // Starts true, so the first onClearLook call clears products even if no look has been
    // selected, unless the screen was reached from search.
    internal var isLookApplied = true
    // Used as a stack: addFragmentTag appends, lastFragmentTag reads the newest entry, and
    // duplicates are kept as separate entries.
    private val fragmentTags: MutableList<String> = mutableListOf()

    // Holds at most one product per category, because a new selection for the same category
    // replaces the old entry.
    var selectedProducts = hashMapOf<ProductCategoryType, SelectedProduct>()

    // Each category has a public filter list and color list that callers set; eyeliner and
    // eyebrows have only a color list.
    var lipsFilterList: List<ColorTag> = listOf()
    var lipsColorList: List<ColorListItem> = listOf()

    var eyeshadowFilterList: List<ColorTag> = listOf()
    var eyeshadowColorList: List<ColorListItem> = listOf()

    var foundationFilterList: List<ColorTag> = listOf()
    var foundationColorList: List<ColorListItem> = listOf()

    var blushFilterList: List<ColorTag> = listOf()
    var blushColorList: List<ColorListItem> = listOf()

    var mascaraFilterList: List<ColorTag> = listOf()
    var mascaraColorList: List<ColorListItem> = listOf()

    var eyelinerColorList: List<ColorListItem> = listOf()

    var eyebrowsColorList: List<ColorListItem> = listOf()

    var liplinerFilterList: List<ColorTag> = listOf()
    var liplinerColorList: List<ColorListItem> = listOf()

    var contourFilterList: List<ColorTag> = listOf()
    var contourColorList: List<ColorListItem> = listOf()

    // Runs LoadLooksLambda in the view model's own scope, so the work is tied to this view model's
    // lifetime.
    fun loadLooks() {
        launch { LoadLooksLambda(this@CameraViewModel)() }
    }

    fun loadLooksFilter() {
        launch { fetchLooksFilter() }
    }

    // A look whose definition is null is ignored; otherwise the SDK resolves its triplets and
    // reports to LookSelectHandler, which gets both this view model and the look.
    fun onLookSelect(look: Look) {
        look.definition?.let {
            ShiShiSdk.getTripletsOfLook(it, LookSelectHandler(this, look), OnLookSelectErrorHandler)
        }
    }

    // This clears only while a look is marked applied and the screen was not reached from search;
    // the skip after a search hit is taken once. Once it clears, isLookApplied stays false, so
    // later calls do nothing.
    fun onClearLook(isClearOverviewData: Boolean) {
        if (isLookApplied && !navigateFromSearchFragment) {
            clearAllProducts(isClearOverviewData)
            isLookApplied = false
        }
        navigateFromSearchFragment = false
    }

    fun loadProductCategories() {
        launch { fetchProductCategories() }
    }

    // Each name that matches a Category string maps to its type and icon; any other name, even an
    // unknown one, falls through to contour. The flag is true when that type already has an entry
    // in selectedProducts, so after a lipstick has been selected, "lips" gives PRODUCT_LIPSTICK
    // marked as selected.
    internal fun getProductCategoryListItem(categoryName: String): ProductCategoryListItem {
        return when {
            categoryName == Category.LIPS.stringValue -> ProductCategoryListItem(
                ProductCategoryType.PRODUCT_LIPSTICK,
                R.drawable.ic_lipstick,
                selectedProducts.keys.contains(ProductCategoryType.PRODUCT_LIPSTICK)
            )
            categoryName == Category.EYESHADOW.stringValue -> ProductCategoryListItem(
                ProductCategoryType.PRODUCT_EYESHADOW,
                R.drawable.ic_eyeshadow,
                selectedProducts.keys.contains(ProductCategoryType.PRODUCT_EYESHADOW)
            )
            categoryName == Category.FOUNDATION.stringValue -> ProductCategoryListItem(
                ProductCategoryType.PRODUCT_FOUNDATION,
                R.drawable.ic_foundation,
                selectedProducts.keys.contains(ProductCategoryType.PRODUCT_FOUNDATION)
            )
            categoryName == Category.BLUSH.stringValue -> ProductCategoryListItem(
                ProductCategoryType.PRODUCT_BLUSH,
                R.drawable.ic_blush,
                selectedProducts.keys.contains(ProductCategoryType.PRODUCT_BLUSH)
            )
            categoryName == Category.MASCARA.stringValue -> ProductCategoryListItem(
                ProductCategoryType.PRODUCT_MASCARA,
                R.drawable.ic_mascara,
                selectedProducts.keys.contains(ProductCategoryType.PRODUCT_MASCARA)
            )
            categoryName == Category.EYELINER.stringValue -> ProductCategoryListItem(
                ProductCategoryType.PRODUCT_EYELINER,
                R.drawable.ic_eyeliner,
                selectedProducts.keys.contains(ProductCategoryType.PRODUCT_EYELINER)
            )
            categoryName == Category.EYEBROWS.stringValue -> ProductCategoryListItem(
                ProductCategoryType.PRODUCT_EYEBROWS,
                R.drawable.ic_eyebrows,
                selectedProducts.keys.contains(ProductCategoryType.PRODUCT_EYEBROWS)
            )
            categoryName == Category.LIPLINER.stringValue -> ProductCategoryListItem(
                ProductCategoryType.PRODUCT_LIPLINER,
                R.drawable.ic_lipliner,
                selectedProducts.keys.contains(ProductCategoryType.PRODUCT_LIPLINER)
            )
            else -> ProductCategoryListItem(
                ProductCategoryType.PRODUCT_CONTOUR,
                R.drawable.ic_contour,
                selectedProducts.keys.contains(ProductCategoryType.PRODUCT_CONTOUR)
            )
        }
    }

    // Overwrites any product that is already stored under the same category type.
    private fun setSelectedProduct(product: SelectedProduct) {
        selectedProducts[product.selectedProductCategoryType] = product
    }

    // Unlike onClearLook, this clears unconditionally and leaves isLookApplied and
    // navigateFromSearchFragment unchanged.
    fun removeSelectedProducts(isClearOverviewData: Boolean) {
        clearAllProducts(isClearOverviewData)
    }

    private fun clearAllProducts(isClearOverviewData: Boolean) {
        // The map is emptied before ClearLook is emitted, so observers that rebuild category items
        // see no selections.
        selectedProducts.clear()
        emitState(CameraState.ClearLook(isClearOverviewData))
    }

    fun toggleDrawer(isClosed: Boolean) {
        emitState(CameraState.ToggledDrawer(isClosed))
    }

    fun loadTryOnProducts(category: Category, onSuccess: (List<ColorListItem>) -> Unit) {
        launch { fetchTryOnProducts(category, onSuccess) }
    }

    // The product is recorded even when triplet is null, in which case no makeup state is emitted.
    // When the SDK supports a mix ratio for the try-on group, a default ratio of 0.5 is emitted
    // from a launched coroutine, which runs after ApplyMakeup has already been emitted.
    fun didSelectProductForTryOn(
        triplet: Triple<TryOnGroup, ProductItem, Concept>?,
        product: SelectedProduct
    ) {
        setSelectedProduct(product)
        triplet?.let {
            emitState(CameraState.ApplyMakeup(triplet, product.product))
            if (ShiShiSdk.supportMixRatio(triplet.first)) {
                launch {
                    emitState(CameraState.ApplyMixRatio(0.5f))
                }
            }
        }
    }

    fun didSelectStyleForTryOn(makeupStyle: MakeupStyle) {
        emitState(CameraState.ApplyStyle(makeupStyle))
    }

    fun didSelectStyleParameterForTryOn(parameter: StyleParameter) {
        emitState(CameraState.ApplyStyleParameter(parameter))
    }

    fun didSelectMixRatioForTryOn(ratio: Float) {
        emitState(CameraState.ApplyMixRatio(ratio))
    }

    // RemoveMakeup is emitted only when the stored product has a triplet, but the entry is removed
    // in every case; a category with no entry changes nothing.
    fun removeProductFromTryOn(productCategoryType: ProductCategoryType) {
        selectedProducts[productCategoryType]?.selectedProductTriplet?.let {
            emitState(CameraState.RemoveMakeup(it))
        }
        selectedProducts.remove(productCategoryType)
    }

    fun shouldSyncMakeup() {
        emitState(CameraState.SyncMakeup)
    }

    fun addFragmentTag(tag: String) {
        fragmentTags.add(tag)
    }

    // Null while the stack is empty.
    val lastFragmentTag get() = fragmentTags.lastOrNull()

    // Removes only the first matching tag, so one duplicate stays after a single call.
    fun removeFragmentTag(tag: String) {
        fragmentTags.remove(tag)
    }

    // Leaves selectedProducts untouched; the search product goes straight into the emitted state.
    fun didSelectProductForTryOnFromSearch(product: Product) {
        emitState(CameraState.ApplyMakeupFromSearch(product))
    }

    // Searches by name; the two-argument overload below searches by brand and category instead.
    fun searchInDatabaseConcept(
        search: String,
        onSuccess: (List<com.tallavia.makeupwizard.data.domain.Concept>) -> Unit
    ) {
        launch { searchInDatabaseConceptByName(search, onSuccess) }
    }

    fun searchInDatabaseConceptForProductId(
        search: String,
        onSuccess: (List<com.tallavia.makeupwizard.data.domain.Concept>) -> Unit
    ) {
        launch { fetchConceptsForProductId(search, onSuccess) }
    }

    fun searchInDatabaseConcept(
        brand: String,
        category: String,
        onSuccess: (List<com.tallavia.makeupwizard.data.domain.Concept>) -> Unit
    ) {
        launch { searchInDatabaseConceptByBrandAndCategory(brand, category, onSuccess) }
    }

    // Each of the following methods builds a Lambda object with this view model and its arguments,
    // invokes it at once inside a launched coroutine, and hands the result to onSuccess.
    fun getBrands(onSuccess: (List<ConceptCountEntity>) -> Unit) {
        launch { GetBrandsLambda(this@CameraViewModel, onSuccess)() }
    }

    fun getProduct(productCode: String, onSuccess: (Product) -> Unit) {
        launch { GetProductLambda(this@CameraViewModel, productCode, onSuccess)() }
    }

    // The callback takes a nullable Concept, so callers must handle a code that finds nothing.
    fun getConcept(
        conceptCode: String,
        onSuccess: (com.tallavia.makeupwizard.data.domain.Concept?) -> Unit
    ) {
        launch { GetConceptLambda(this@CameraViewModel, conceptCode, onSuccess)() }
    }

}
