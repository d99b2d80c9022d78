package com.elmera.trycore

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import app.beauty.ChannelUpdater
import app.beauty.EyeMakeupBinder
import app.beauty.EyeMakeupImageBinder
import app.beauty.EyelinerBinder
import app.beauty.FoundationUpdater
import app.beauty.LipstickUpdater
import app.beauty.MascaraUpdater
import app.face.render.FaceRenderer
import app.gl2.GlUtils
import app.makeup.config.BitmapLoader
import app.beauty.BrandFetchAction
import app.beauty.ConceptFetchAction
import app.beauty.SdkStartAction
import app.network.rx.ErrorConsumer
import app.network.rx.LanguageInterceptor
import app.network.rx.ShiShiRepository
import app.network.rx.TimestampConsumer
import com.elmera.trycore.model.Brand
import com.elmera.trycore.model.Concept
import com.elmera.trycore.model.ConceptInfo
import com.elmera.trycore.model.Look
import com.elmera.trycore.model.MakeupStyle
import com.elmera.trycore.model.ProductCategory
import com.elmera.trycore.model.ProductItem
import com.elmera.trycore.model.Shape
import com.elmera.trycore.model.StyleAsset
import com.elmera.trycore.model.TryOnGroup
import com.elmera.trycore.model.TryOnGroupOfLook
import com.elmera.trycore.model.TryOnItem
import com.elmera.trycore.network.ShiShiApi
import com.elmera.trycore.util.Prefs
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import org.json.JSONObject
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.net.URI
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlin.jvm.internal.Ref

/**
 * The try-on SDK: fetches the catalogue from the try-on service into Realm (through ShiShiRepository), reads it
 * back, and holds the current look that the camera view renders.
 *
 * The async reads call back with (result, isOutDated): first with what Realm already holds (true), when it holds
 * all that was asked for, then with what the service sent (false). A chain of reads reports true if any step did.
 */
object ShiShiSdk {
    internal var mPrefs: Prefs? = null
    var timestamp: Int = 0
    var language: String? = null
    var autoCompareEnabled: Boolean = false
    var smoothLevel: Int = 0
    var morphLevel: Int = 0
    val trackerExecutor: Executor = Executors.newSingleThreadExecutor()

    /** The triplets of the current look, in the order they were put. */
    val currentLook = ArrayList<Triple<TryOnGroupOfLook, ProductItem, Concept>>()
    var selectedTripletOfLook: Triple<TryOnGroupOfLook, ProductItem, Concept>? = null
        private set

    private lateinit var realm: Realm
    private var onError: (Error) -> Unit = NoOpErrorHandler
    private val categories = HashMap<Int, ProductCategory>()
    private var brands: List<Brand> = ArrayList()
    private var conceptInfos: List<ConceptInfo> = ArrayList()
    private val swatches = HashMap<String, Bitmap>()
    private const val SWATCH_SIZE = 96
    private var baseUrl = ""
    private var bitmapLoader: BitmapLoader? = null
    private var syncCount = 0

    /** The layer each category is drawn by, named by its first category. */
    private val layerOfCategory = mapOf(
        ProductCategory.LIPSTICK to ProductCategory.LIPSTICK, ProductCategory.LIPGLOSS to ProductCategory.LIPSTICK,
        ProductCategory.LIPLINER to ProductCategory.LIPSTICK, ProductCategory.FOUNDATION to ProductCategory.FOUNDATION,
        ProductCategory.CONTOUR_HIGHLIGHT to ProductCategory.FOUNDATION, ProductCategory.BLUSH to ProductCategory.FOUNDATION,
        ProductCategory.EYESHADOW to ProductCategory.EYESHADOW, ProductCategory.EYELINER to ProductCategory.EYELINER,
        ProductCategory.MASCARA to ProductCategory.MASCARA, ProductCategory.EYELASH to ProductCategory.MASCARA,
        ProductCategory.EYEBROW_PENCIL to ProductCategory.EYEBROW_PENCIL, ProductCategory.EYEBROW_GEL to ProductCategory.EYEBROW_PENCIL,
        ProductCategory.EYEGLASSES to ProductCategory.EYEGLASSES, ProductCategory.SUNGLASSES to ProductCategory.EYEGLASSES)

    /** One group of a look definition: the ids of its try-on items. */
    class TryOnGroupPayload {
        var items: List<Int> = ArrayList()
    }

    /**
     * Connects to the try-on service at baseUrl and refreshes the catalogue tables whose data changed since the last
     * start (the service's timestamp) or are empty; reload refreshes all of them. onDone runs once that is done.
     */
    fun initialize(context: Context, realm: Realm, baseUrl: String, reload: Boolean, language: String?,
                   onDone: (() -> Unit)?, onError: ((Error) -> Unit)?) {
        this.realm = realm
        this.baseUrl = if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/"
        this.language = language
        this.onError = onError ?: NoOpErrorHandler
        mPrefs = Prefs(context)
        ShiShiRepository.realm = realm
        ShiShiRepository.api = Retrofit.Builder()
            .baseUrl(this.baseUrl)
            .client(OkHttpClient.Builder().addInterceptor(LanguageInterceptor).addInterceptor(ShiShiRepository.redirectInterceptor).build())
            .addConverterFactory(GsonConverterFactory.create(ShiShiRepository.gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(ShiShiApi::class.java)
        val skipBrands = Ref.IntRef()
        val skipCategories = Ref.IntRef()
        val skipProducts = Ref.IntRef()
        if (!reload) {
            skipBrands.element = realm.where(Brand::class.java).findAll().size
            skipCategories.element = realm.where(ProductCategory::class.java).findAll().size
            skipProducts.element = realm.where(ConceptInfo::class.java).findAll().size
        }
        ShiShiRepository.api!!.getTimestamp("timestamp/", HashMap())
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(TimestampConsumer<Any>(DbTimestampCallback(skipBrands, skipCategories, skipProducts, onDone ?: NoOpCallback)),
                ErrorConsumer<Any>(this.onError))
    }

    /** Fetches the categories, then the concept infos, then the brands, each only when asked, and caches them. */
    fun loadInitialData(load_brands: Boolean, load_categories: Boolean, load_products: Boolean, onDone: () -> Unit) {
        val next = ConceptFetchAction(load_products, load_brands, onDone)
        if (load_categories) {
            ShiShiRepository.fetchList(ProductCategory.url(), null, ProductCategory::class.java, next, onError)
        } else {
            next(0)
        }
    }

    fun fetchConceptInfo(needBrand: Boolean, onDone: (() -> Unit)?) {
        ShiShiRepository.fetchList(ConceptInfo.url(), null, ConceptInfo::class.java, BrandFetchAction(needBrand, onDone), onError)
    }

    fun fetchBrand(onDone: (() -> Unit)?) {
        ShiShiRepository.fetchList(Brand.url(), null, Brand::class.java, SdkStartAction(onDone), onError)
    }

    fun cacheBrands() {
        brands = realm.where(Brand::class.java).findAll()
    }

    fun cacheCategories() {
        categories.clear()
        realm.where(ProductCategory::class.java).findAll().forEach { categories[it.getPk()] = it }
    }

    fun cacheConceptInfos() {
        conceptInfos = realm.where(ConceptInfo::class.java).findAll()
    }

    fun getCategory(id: Int): ProductCategory? = categories[id]

    /** Whether the SDK tries on the category: its slug is one of ProductCategory.enabledCategories. */
    fun isCategoryEnabled(categoryId: Int): Boolean =
        ProductCategory.enabledCategories.any { it.contains(getCategory(categoryId)?.getSlug()) }

    /** A group's two colours can be mixed in a one-colour eyebrow style. */
    fun supportMixRatio(group: TryOnGroup): Boolean {
        val slug = getCategory(group.category_id)?.getSlug()
        return group.tryOnItems.size == 2 && (slug == ProductCategory.EYEBROW_PENCIL || slug == ProductCategory.EYEBROW_GEL)
    }

    fun loadLooks(): List<Look> = realm.where(Look::class.java).findAll()

    fun loadConcept(id: Int): Concept? = realm.where(Concept::class.java).equalTo("pk", id).findFirst()

    fun loadConcepts(ids: List<Int>): List<Concept> = realm.where(Concept::class.java).`in`("pk", ids.toTypedArray()).findAll()

    /** The stored concepts from position from up to (not including) to. */
    fun loadConcepts(from: Int, to: Int): List<Concept> {
        val concepts = realm.where(Concept::class.java).findAll()
        return concepts.subList(minOf(from, concepts.size), minOf(to, concepts.size))
    }

    fun loadProductItem(id: Int): ProductItem? = realm.where(ProductItem::class.java).equalTo("pk", id).findFirst()

    fun loadProductItems(ids: List<Int>): List<ProductItem> =
        realm.where(ProductItem::class.java).`in`("pk", ids.toTypedArray()).findAll()

    fun loadProductItemsOfConcept(conceptId: Int): List<ProductItem> =
        realm.where(ProductItem::class.java).equalTo("concept_id", conceptId).findAll()

    fun loadTryOnItem(id: Int): TryOnItem? = realm.where(TryOnItem::class.java).equalTo("pk", id).findFirst()

    /**
     * The try-on groups of the items in the category, each with the category's styles for its colours when it names
     * none; groups that no style fits are left out.
     */
    fun loadTripletsOfProductItems(items: List<ProductItem>, concept: Concept, category: ProductCategory): List<Triple<TryOnGroup, ProductItem, Concept>> {
        val triplets = ArrayList<Triple<TryOnGroup, ProductItem, Concept>>()
        items.forEach { item ->
            item.getTryOnGroups().filter { it.category_id == category.getPk() }.forEach { group ->
                if (group.styles.size == 0) realm.executeTransaction(StyleCopyTransaction(category, group))
                if (group.styles.size > 0) triplets.add(Triple(group, item, concept))
            }
        }
        return triplets
    }

    /** The groups of a look definition (category id to groups), with the stored try-on items they name. */
    fun loadTryOnGroupsOfLook(definition: Map<*, *>): List<TryOnGroupOfLook> {
        val groups = ArrayList<TryOnGroupOfLook>()
        definition.forEach { (categoryId, payloads) ->
            (payloads as List<*>).forEach { payload ->
                val group = TryOnGroupOfLook()
                group.category_id = categoryId.toString().toInt()
                (payload as TryOnGroupPayload).items.forEach { id -> loadTryOnItem(id)?.let { group.tryon_items.add(it) } }
                if (group.tryon_items.size > 0) {
                    group.product_item_id = group.tryon_items[0]!!.product_item_id
                    group.style = getCategory(group.category_id)?.getStyles(group.tryon_items)?.firstOrNull()
                    groups.add(group)
                }
            }
        }
        return groups
    }

    fun getConcept(id: Int, callback: (Concept, Boolean) -> Unit, onError: (Error) -> Unit) {
        loadConcept(id)?.let { callback(it, true) }
        ShiShiRepository.fetchItem(Concept.url(id), null, Concept::class.java, ConceptCallbackAdapter(callback), onError)
    }

    fun getConcepts(ids: List<Int>, callback: (List<Concept>, Boolean) -> Unit, onError: (Error) -> Unit) {
        val local = loadConcepts(ids)
        if (local.size == ids.distinct().size) callback(local, true)
        ShiShiRepository.fetchList(Concept.urlRetrieve(), Concept.getConceptIdsParam(ids), Concept::class.java,
            ConceptsLoadingCallback(callback, ids), onError)
    }

    fun getProductItems(ids: List<Int>, callback: (List<ProductItem>, Boolean) -> Unit, onError: (Error) -> Unit) {
        val local = loadProductItems(ids)
        if (local.size == ids.distinct().size) callback(local, true)
        ShiShiRepository.fetchList(ProductItem.url(), ProductItem.getProductItemIdsParam(ids), ProductItem::class.java,
            ProductItemsLoadingCallback(callback, ids), onError)
    }

    /** Fetches and stores the looks, then calls back with the stored ones. */
    fun getLooks(callback: (List<Look>) -> Unit, onError: (Error) -> Unit) {
        ShiShiRepository.fetchList(Look.url(), null, Look::class.java, LooksLoadingCallback(callback), onError)
    }

    /** Fetches and stores the concepts, then calls back with the stored ones from position from up to to. */
    fun getConcepts(from: Int, to: Int, callback: (List<Concept>, Boolean) -> Unit, onError: (Error) -> Unit) {
        ShiShiRepository.fetchList(Concept.urlRetrieve(), null, Concept::class.java, ConceptRangeCallback(callback, from, to), onError)
    }

    /** Fetches and stores the concept's product items, then calls back with the stored ones. */
    fun getProductItemsOfConcept(conceptId: Int, callback: (List<ProductItem>) -> Unit, onError: (Error) -> Unit) {
        ShiShiRepository.fetchList(ProductItem.urlOfConcept(conceptId), null, ProductItem::class.java,
            ConceptProductItemsCallback(callback, conceptId), onError)
    }

    /** The triplets of the concept's product items in the category (the concept's first one when null). */
    fun getTripletsOfConcept(concept: Concept, category: ProductCategory?,
                             callback: (List<Triple<TryOnGroup, ProductItem, Concept>>, Boolean) -> Unit, onError: (Error) -> Unit) {
        val categoryRef = Ref.ObjectRef<ProductCategory>()
        categoryRef.element = category ?: getCategory(concept.categories[0]!!)
        ShiShiRepository.fetchList(ProductItem.urlOfConcept(concept.pk), null, ProductItem::class.java,
            ConceptTripletsLoader(concept, callback, categoryRef), onError)
    }

    /** The triplets of the product items, each in its concept's first category: what a category menu shows. */
    fun getTripletsOfProductItems(ids: List<Int>, callback: (List<Triple<TryOnGroup, ProductItem, Concept>>, Boolean) -> Unit,
                                  onError: (Error) -> Unit) {
        ShiShiRepository.fetchList(ProductItem.url(), ProductItem.getProductItemIdsParam(ids), ProductItem::class.java,
            ConceptGroupingLoader(ids, null, callback, onError), onError)
    }

    /** The triplets of a look definition, JSON of {category id: [{"items": [try-on item ids]}]}: what applying a look uses. */
    fun getTripletsOfLook(definition: String, callback: (List<Triple<TryOnGroupOfLook, ProductItem, Concept>>, Boolean) -> Unit,
                          onError: (Error) -> Unit) {
        val map: Map<String, ArrayList<TryOnGroupPayload>> = ShiShiRepository.gson.fromJson(definition, ConceptItemsTypeToken().type)
        val groups = map.values.flatten()
        ShiShiRepository.fetchList(TryOnItem.url(), TryOnItem.getTryOnItemIdsParam(groups.flatMap { it.items }), TryOnItem::class.java,
            TryOnItemIdCollector(groups, LookTripletsCallback(callback, onError), map, onError), onError)
    }

    /** The triplets of look groups, with the product item and concept of each group's first try-on item. */
    fun getTripletsOfLook(groups: List<TryOnGroupOfLook>, callback: (List<Triple<TryOnGroupOfLook, ProductItem, Concept>>, Boolean) -> Unit,
                          onError: (Error) -> Unit) {
        getProductItems(groups.map { it.tryon_items[0]!!.product_item_id },
            ProductItemConceptsCallback(ArrayList(groups), callback, onError), onError)
    }

    /** The look-group form of a product's triplet, with the mix ratio last chosen for the group. */
    fun createTripletOfLook(triplet: Triple<TryOnGroup, ProductItem, Concept>): Triple<TryOnGroupOfLook, ProductItem, Concept> {
        val group = triplet.first.getTryOnGroupOfLook()
        mPrefs?.getMixRatio(triplet.first.pk)?.let { group.mix_ratio = it }
        return Triple(group, triplet.second, triplet.third)
    }

    /** Adds the triplet to the current look; replace first removes the triplets of its category. */
    fun putTripletInCurrentLook(triplet: Triple<TryOnGroupOfLook, ProductItem, Concept>, replace: Boolean) {
        if (replace) removeAllTripletsFromCategory(triplet.first.category_id)
        currentLook.add(triplet)
    }

    fun setSelectedTripletOfLook(triplet: Triple<TryOnGroupOfLook, ProductItem, Concept>?) {
        selectedTripletOfLook = triplet
    }

    fun setStyleOfSelectedTripletOfLook(style: MakeupStyle) {
        realm.executeTransaction(SelectStyleTransaction(style))
    }

    /** Sets the selected group's style parameter and keeps it as the style's parameter for later selections. */
    fun setStyleParameterOfSelectedTripletOfLook(parameter: Int) {
        val group = selectedTripletOfLook?.first ?: return
        group.parameter = parameter
        group.style?.let { mPrefs!!.setStyleParameter(it.pk, parameter) }
    }

    /** Sets the selected group's mix ratio and keeps it for its try-on group. */
    fun setMixRatioOfSelectedTripletOfLook(mixRatio: Float) {
        val group = selectedTripletOfLook?.first ?: return
        group.mix_ratio = mixRatio
        group.tryOnGroup?.let { mPrefs!!.setMixRatio(it.pk, mixRatio) }
    }

    fun removeAllTripletsFromCategory(categoryId: Int) {
        currentLook.removeAll { it.first.category_id == categoryId }
        if (selectedTripletOfLook?.first?.category_id == categoryId) selectedTripletOfLook = null
    }

    fun removeAllMakeup() {
        currentLook.clear()
        selectedTripletOfLook = null
    }

    /** Deletes the stored looks. */
    fun clearLooks() {
        realm.executeTransaction(DeleteResultsTransaction(realm.where(Look::class.java).findAll()))
    }

    /** Shows the try-on item's colour in the view, as a swatch of width by height of a full one. */
    fun getSwatchImage(tryOnItem: TryOnItem, view: ImageView, width: Float, height: Float) {
        val key = tryOnItem.getCacheKey(SWATCH_SIZE) + width + "x" + height
        val bitmap = swatches.getOrPut(key) {
            // getColor() holds each channel over 256 (white is 1.0)
            val (red, green, blue) = tryOnItem.getColor().map { minOf((it * 256).toInt(), 255) }
            Bitmap.createBitmap((SWATCH_SIZE * width).toInt(), (SWATCH_SIZE * height).toInt(), Bitmap.Config.ARGB_8888)
                .apply { eraseColor(Color.rgb(red, green, blue)) }
        }
        view.setImageBitmap(bitmap)
    }

    /** The textures of one side of a layer, each with the try-on item and style asset it is drawn with. */
    private class LayerSide {
        val urls = ArrayList<String>()
        val items = ArrayList<TryOnItem>()
        val assets = ArrayList<StyleAsset>()

        fun floats(value: (TryOnItem, StyleAsset) -> Float) = ArrayList(items.indices.map { value(items[it], assets[it]) })
        fun colors(value: (TryOnItem) -> FloatArray) = ArrayList(items.map(value))
    }

    private fun <T> ref(value: T) = Ref.ObjectRef<T>().apply { element = value }

    /**
     * Draws the current look: each layer of a category in the look gets the textures of its groups' style assets
     * (asset flag 0 on the upper side, else the lower; a category with a style parameter only the assets of that
     * thickness; glasses: their lenses' assets on the upper side, the style's on the lower), with the colour and finish of the try-on item each asset is mapped to, and is switched on once its
     * textures have loaded, unless a later sync has begun by then. The layers of the other categories are switched
     * off. Images are resolved against the service's URL.
     */
    fun syncAllMakeup(view: MakeupCamView) {
        val renderer = view.compositeFilter
        renderer.enableLipstick = false
        renderer.enableFoundation = false
        renderer.enableEyeshadow = false
        renderer.enableEyeliner = false
        renderer.enableMascara = false
        renderer.enableEyebrows = false
        renderer.enableOverlay = false
        renderer.eyeMakeupRenderer.eyelinerEnabled = false
        renderer.eyeMakeupRenderer.eyelashEnabled = false
        val loader = bitmapLoader ?: BitmapLoader(view.context).also { bitmapLoader = it }
        val sync = ++syncCount
        currentLook.filter { it.first.enabled }.groupBy { layerOfCategory[getCategory(it.first.category_id)?.getSlug()] }
            .forEach { (layer, triplets) ->
                if (layer == null) return@forEach
                val upper = LayerSide()
                val lower = LayerSide()
                for ((group, _, _) in triplets) {
                    val style = group.style ?: continue
                    val assets = if (getCategory(group.category_id)!!.supportStyleParameter()) style.getAssetsOfThickness(group.parameter) else style.assets
                    for (asset in assets) {
                        val side = if (asset.flag == 0 && layer != ProductCategory.EYEGLASSES) upper else lower
                        side.urls.add(URI(baseUrl).resolve(asset.image!!).toString())
                        side.items.add(group.tryon_items[style.getColorIndex(style.assets.indexOf(asset))]!!)
                        side.assets.add(asset)
                    }
                    if (layer == ProductCategory.EYEGLASSES) group.tryon_items.forEach { item ->
                        val lens = item!!.getLense()!!.asset!!
                        upper.urls.add(URI(baseUrl).resolve(lens.image!!).toString())
                        upper.items.add(item)
                        upper.assets.add(lens)
                    }
                }
                val binder = binderOf(layer, renderer, upper, lower, triplets[0].first, triplets[0].second.getShape())
                loader.load(upper.urls, lower.urls) { upperImages, lowerImages -> if (sync == syncCount) binder(upperImages, lowerImages) }
            }
    }

    /**
     * The layer's binder; the eyebrow layer takes its style, thickness and mix ratio from the first group, the glasses
     * layer its frame's curve from the first product's shape.
     */
    private fun binderOf(layer: String, renderer: FaceRenderer, upper: LayerSide, lower: LayerSide, first: TryOnGroupOfLook,
                         shape: Shape?): (List<Bitmap>, List<Bitmap>) -> Unit =
        when (layer) {
            ProductCategory.LIPSTICK -> LipstickUpdater(renderer, ref(upper.urls), ref(upper.colors { it.getColor() }),
                ref(upper.floats { item, _ -> item.getCoverage() }), ref(upper.floats { item, _ -> item.getGlossLevel() }),
                ref(upper.floats { item, _ -> item.getGlossSpread() }), ref(upper.floats { item, _ -> item.getShimmerLevel() }),
                ref(upper.floats { item, _ -> item.getLumLevel() }), ref(upper.floats { item, _ -> item.getGlitterLevel() }),
                ref(upper.floats { item, _ -> item.getGlitterAmount() }), ref(upper.floats { item, _ -> item.getMatteLevel() }),
                ref(ArrayList(upper.items.map { it.getGlossLevel() > 0 })), ref(upper.floats { _, asset -> asset.alpha_factor }))
            ProductCategory.FOUNDATION -> FoundationUpdater(renderer, ref(upper.urls), ref(upper.colors { it.getColor() }),
                ref(upper.floats { item, _ -> item.getCoverage() }), ref(upper.floats { item, _ -> item.getLumLevel() }),
                ref(upper.floats { item, _ -> item.getShimmerLevel() }), ref(upper.floats { item, _ -> item.getGlitterLevel() }),
                ref(upper.floats { item, _ -> item.getGlitterAmount() }), ref(upper.floats { _, asset -> asset.alpha_factor }))
            ProductCategory.EYESHADOW -> EyeMakeupBinder(renderer, ref(upper.urls), ref(lower.urls),
                ref(upper.colors { it.getColor() }), ref(lower.colors { it.getColor() }),
                ref(upper.colors { it.getSecondColor() }), ref(lower.colors { it.getSecondColor() }),
                ref(upper.floats { item, _ -> item.getSecondColorAmount() }), ref(lower.floats { item, _ -> item.getSecondColorAmount() }),
                ref(upper.floats { item, _ -> item.getCoverage() }), ref(lower.floats { item, _ -> item.getCoverage() }),
                ref(upper.floats { item, _ -> item.getGlossLevel() }), ref(lower.floats { item, _ -> item.getGlossLevel() }),
                ref(upper.floats { item, _ -> item.getGlossSpread() }), ref(lower.floats { item, _ -> item.getGlossSpread() }),
                ref(upper.floats { item, _ -> item.getShimmerLevel() }), ref(lower.floats { item, _ -> item.getShimmerLevel() }),
                ref(ArrayList()), ref(ArrayList()),
                ref(upper.floats { item, _ -> item.getGlitterLevel() }), ref(lower.floats { item, _ -> item.getGlitterLevel() }),
                ref(upper.floats { item, _ -> item.getGlitterAmount() }), ref(lower.floats { item, _ -> item.getGlitterAmount() }),
                ref(upper.floats { item, _ -> item.getGlitterSize() }), ref(lower.floats { item, _ -> item.getGlitterSize() }),
                ref(upper.colors { it.getGlitterColor() }), ref(lower.colors { it.getGlitterColor() }),
                ref(upper.floats { item, _ -> item.getMatteLevel() }), ref(lower.floats { item, _ -> item.getMatteLevel() }),
                ref(upper.floats { _, asset -> asset.alpha_factor }), ref(lower.floats { _, asset -> asset.alpha_factor }))
            ProductCategory.EYELINER -> EyelinerBinder(renderer, ref(upper.urls), ref(lower.urls),
                ref(upper.colors { it.getColor() }), ref(lower.colors { it.getColor() }),
                ref(upper.floats { item, _ -> item.getCoverage() }), ref(lower.floats { item, _ -> item.getCoverage() }),
                ref(upper.floats { _, asset -> asset.alpha_factor }), ref(lower.floats { _, asset -> asset.alpha_factor }))
            ProductCategory.MASCARA -> MascaraUpdater(renderer, ref(upper.urls), ref(lower.urls),
                ref(upper.colors { it.getColor() }), ref(lower.colors { it.getColor() }),
                ref(upper.floats { item, _ -> item.getCoverage() }), ref(lower.floats { item, _ -> item.getCoverage() }),
                ref(upper.floats { _, asset -> asset.alpha_factor }), ref(lower.floats { _, asset -> asset.alpha_factor }))
            // The style's parameters hold the brow's profile and base warp, nine values each; the style parameter is
            // the thickness. A group that supports mixing is drawn in its two colours blended by the mix ratio.
            ProductCategory.EYEBROW_PENCIL -> {
                val parameters = JSONObject(first.style!!.parameters!!)
                fun nine(name: String) = FloatArray(9) { parameters.getJSONArray(name).getDouble(it).toFloat() }
                val mixed = first.tryOnGroup?.takeIf { supportMixRatio(it) }
                    ?.let { GlUtils.lerpVec3(first.tryon_items[0]!!.getColor(), first.tryon_items[1]!!.getColor(), first.mix_ratio) }
                EyeMakeupImageBinder(renderer, ref(upper.urls), upper.colors { mixed ?: it.getColor() },
                    upper.floats { item, _ -> item.getCoverage() }, upper.floats { _, asset -> asset.alpha_factor },
                    arrayListOf(nine("profile")), arrayListOf(nine("warp")), arrayListOf(first.parameter))
            }
            // Glasses: lens atlases on the upper side, the specular map on the lower; the frame's curve width and depth
            // are the shape's curve factors (the middle value without a shape), its shadow the middle value.
            else -> {
                fun floats(value: (TryOnItem) -> Float) = ArrayList(upper.items.map(value))
                ChannelUpdater(renderer, upper.urls, lower.urls,
                    floats { it.getReflectionLevel() }, floats { it.getRefractionLevel() }, floats { it.getOpacity() },
                    floats { it.getSpecularLevel() }, floats { it.getSecondColorAmount() }, floats { it.getShininess() },
                    floats { it.getLenseBrightness() }, upper.colors { it.getColor() }, upper.colors { it.getSecondColor() },
                    Ref.FloatRef().apply { element = shape?.getCurve_factor1() ?: 0.5f },
                    Ref.FloatRef().apply { element = shape?.getCurve_factor2() ?: 0.5f }, Ref.FloatRef().apply { element = 0.5f })
            }
        }

    /** Face slimming with eye enlargement at morphLevel and skin smoothing at smoothLevel, both 0 (off) to 3. */
    fun syncBeautify(view: MakeupCamView) {
        val renderer = view.compositeFilter
        renderer.contourFilter.intensityLevel = morphLevel
        renderer.enableMaskShadow = morphLevel > 0
        renderer.maskFilter.level = smoothLevel / 3f
        renderer.enableMaskFilter = smoothLevel > 0
    }

    /** Half-face compare: the bare face on one side of the line from the hair through the chin, the made-up one on the other. */
    fun syncAutoCompare(view: MakeupCamView) {
        view.compositeFilter.faceShapeFilter.useFacePoints = true
        view.compositeFilter.enableBrightness = autoCompareEnabled
    }
}
