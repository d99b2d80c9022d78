/*
 * Checks ShiShiSdk against the stub server and Realm. It covers catalogue loading, try-on triplets
 * for product items and for a look definition, editing the current look, and stored data read back
 * after fetching. It also covers style and group rules, category filters, timestamp refreshes and
 * error reporting. setUp empties the current look, and most tests call initialize first, since
 * later reads need the catalogue it loads. The helpers fresh and once turn callback reads into
 * plain values by running the main looper through await.
 */
package com.elmera.trycore

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import app.network.rx.ShiShiRepository
import com.elmera.trycore.model.Brand
import com.elmera.trycore.model.Concept
import com.elmera.trycore.model.ConceptInfo
import com.elmera.trycore.model.Look
import com.elmera.trycore.model.ProductItem
import com.elmera.trycore.model.TryOnGroup
import com.elmera.trycore.model.TryOnGroupOfLook
import com.elmera.trycore.model.TryOnItem
import com.elmera.trycore.view.ColorSwatchView
import com.tallavia.makeupwizard.util.serverUrl
import io.realm.Realm
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class ShiShiSdkTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * This definition maps category 1 to one group of item 5000, and category 2 to one group of
     * items 5010 and 5011.
     */
    private val lookDefinition = """{"1": [{"items": [5000]}], "2": [{"items": [5010, 5011]}]}"""

    @Before
    fun setUp() {
        StubServer.start()
        Realm.init(context)
        // Emptying the current look here keeps triplets from one test out of the next.
        ShiShiSdk.removeAllMakeup()
    }

    /**
     * Waits for whichever callback fires first. It returns the error passed to the failure
     * callback, or null once the success callback has run.
     */
    private fun initialize(host: String = "tryon-service.example", language: String? = null): Error? {
        var done = false
        var error: Error? = null
        ShiShiSdk.initialize(context, Realm.getDefaultInstance(), serverUrl("https://$host"), false, language,
            { done = true }, { error = it })
        await { done || error != null }
        return error
    }

    /** The service's answer (isOutDated false) of an async read. */
    private fun <T> fresh(read: ((T, Boolean) -> Unit, (Error) -> Unit) -> Unit): T {
        var result: T? = null
        // Answers marked outdated are skipped, so the value kept is the first one that is not
        // outdated. An error fails the test.
        read({ value, isOutDated -> if (!isOutDated) result = value }, { throw it })
        await { result != null }
        return result!!
    }

    private fun tripletsOfProductItems(vararg ids: Int) =
        fresh<List<Triple<TryOnGroup, ProductItem, Concept>>> { cb, err -> ShiShiSdk.getTripletsOfProductItems(ids.toList(), cb, err) }

    /**
     * Fetches a list of T through the repository and waits until it reports a count, which is then
     * dropped. The test that uses this relies on the fetched items being readable afterwards.
     */
    private fun <T> fetchList(path: String, params: Map<String, String>, type: Class<T>) where T : io.realm.RealmModel {
        var count = -1
        ShiShiRepository.fetchList(path, params, type, { count = it }, { throw it })
        // The count starts at -1, so an empty result of 0 still ends the wait.
        await { count >= 0 }
    }

    @Test
    fun initializeLoadsTheCatalogueInTheSdkLanguage() {
        // German is requested, which is why category 1's name comes back as Lippenstift.
        assertNull(initialize(language = "de"))
        val realm = Realm.getDefaultInstance()
        assertEquals(2, realm.where(Brand::class.java).findAll().size)
        assertEquals(9, realm.where(ConceptInfo::class.java).findAll().size)
        assertEquals("Lippenstift", ShiShiSdk.getCategory(1)!!.getName())
        assertEquals(listOf(21, 22), ShiShiSdk.getCategory(2)!!.getStyles().map { it.pk })
        // 42 is the timestamp that timestampRefreshesChangedDataAndSkipsTheRest treats as the one
        // already held.
        assertEquals(42, ShiShiSdk.timestamp)
    }

    @Test
    fun tripletsOfProductItemsAreTheirTryOnGroupsWithStyles() {
        initialize()
        val triplets = tripletsOfProductItems(1000, 1010)
        // Item 1000 gives a single triplet. Item 1010 gives three: its two-colour group with style
        // 22, then each colour alone with style 21.
        assertEquals(listOf("1000 Ruby 11 Velvet Lips", "1010 Sand,Night 22 Eye Duo", "1010 Sand 21 Eye Duo", "1010 Night 21 Eye Duo"),
            triplets.map { (group, item, concept) ->
                "${item.pk} ${group.tryOnItems.joinToString(",") { it.getName()!! }} ${group.styles[0]!!.pk} ${concept.name}"
            })
        assertEquals("Eye Duo", ShiShiSdk.loadConcept(101)!!.name)
        // loadProductItemsOfConcept finds only 1000, although concept 100 has three items at the
        // service. So the load calls read back what the fetch above brought in.
        assertEquals(listOf(1000), ShiShiSdk.loadProductItemsOfConcept(100).map { it.pk })
        assertEquals(1010, ShiShiSdk.loadTryOnItem(5011)!!.product_item_id)
    }

    @Test
    fun tripletsOfLookDefinition() {
        initialize()
        val triplets = fresh<List<Triple<TryOnGroupOfLook, ProductItem, Concept>>> { cb, err -> ShiShiSdk.getTripletsOfLook(lookDefinition, cb, err) }
        // Each category of the definition yields one triplet. The two items of category 2 form a
        // single group with the two-colour style 22.
        assertEquals(listOf("1 Ruby 11 1000 Velvet Lips", "2 Sand,Night 22 1010 Eye Duo"),
            triplets.map { (group, item, concept) ->
                "${group.category_id} ${group.tryon_items.joinToString(",") { it.getName()!! }} ${group.style!!.pk} ${item.pk} ${concept.name}"
            })
    }

    @Test
    fun currentLookEditing() {
        initialize()
        val triplets = tripletsOfProductItems(1000, 1001, 1020).associateBy { it.second.pk }
        val (lipstick, coral, brow) = listOf(1000, 1001, 1020).map { triplets.getValue(it) }
        val browOfLook = ShiShiSdk.createTripletOfLook(brow)
        // A new eyebrow triplet of the look starts with parameter 2.
        assertEquals(2, browOfLook.first.parameter)
        ShiShiSdk.putTripletInCurrentLook(browOfLook, true)
        ShiShiSdk.setSelectedTripletOfLook(browOfLook)
        val styles = ShiShiSdk.getCategory(3)!!.getStyles()
        ShiShiSdk.setStyleOfSelectedTripletOfLook(styles[0]!!)
        ShiShiSdk.setStyleParameterOfSelectedTripletOfLook(3)
        ShiShiSdk.setStyleOfSelectedTripletOfLook(styles[1]!!)
        ShiShiSdk.setStyleParameterOfSelectedTripletOfLook(0)
        ShiShiSdk.setStyleOfSelectedTripletOfLook(styles[0]!!)
        // Switching back to style 31 restores the parameter 3 set under it, not the 0 set under
        // the other style.
        assertEquals(31, browOfLook.first.style!!.pk)
        assertEquals(3, browOfLook.first.parameter)
        ShiShiSdk.setMixRatioOfSelectedTripletOfLook(0.25f)
        // A new triplet for the same item picks up the stored mix ratio.
        assertEquals(0.25f, ShiShiSdk.createTripletOfLook(brow).first.mix_ratio)

        ShiShiSdk.putTripletInCurrentLook(ShiShiSdk.createTripletOfLook(lipstick), true)
        ShiShiSdk.putTripletInCurrentLook(ShiShiSdk.createTripletOfLook(coral), true)
        // Coral replaces the lipstick because both are in category 1, while the eyebrow that was
        // added first stays first.
        assertEquals(listOf(1020, 1001), ShiShiSdk.currentLook.map { it.second.pk })
        ShiShiSdk.putTripletInCurrentLook(ShiShiSdk.createTripletOfLook(lipstick), false)
        ShiShiSdk.removeAllTripletsFromCategory(1)
        assertEquals(listOf(1020), ShiShiSdk.currentLook.map { it.second.pk })
        // Removing another category keeps the selection, but removing the selected triplet's
        // category clears it.
        assertSame(browOfLook, ShiShiSdk.selectedTripletOfLook)
        ShiShiSdk.removeAllTripletsFromCategory(3)
        assertNull(ShiShiSdk.selectedTripletOfLook)
        ShiShiSdk.putTripletInCurrentLook(browOfLook, false)
        ShiShiSdk.removeAllMakeup()
        assertTrue(ShiShiSdk.currentLook.isEmpty())
    }

    /** What a read that calls back once hands on. */
    private fun <T> once(read: ((T) -> Unit, (Error) -> Unit) -> Unit): T = fresh { cb, err -> read({ cb(it, false) }, err) }

    @Test
    fun looksConceptRangesAndConceptProductItemsAreFetchedStoredAndReadBack() {
        initialize()
        assertEquals(listOf("Evening", "Daylight"), once<List<Look>> { cb, err -> ShiShiSdk.getLooks(cb, err) }.map { it.name })
        // loadLooks reads back the looks stored by the call above, in the same order.
        assertEquals(listOf("Evening", "Daylight"), ShiShiSdk.loadLooks().map { it.name })
        // Just constructing ClearLooksCallback clears the stored looks.
        ClearLooksCallback()
        assertTrue(ShiShiSdk.loadLooks().isEmpty())
        assertEquals(listOf(101, 102), fresh<List<Concept>> { cb, err -> ShiShiSdk.getConcepts(1, 3, cb, err) }.map { it.pk })
        assertEquals(listOf(1000, 1001, 1002),
            once<List<ProductItem>> { cb, err -> ShiShiSdk.getProductItemsOfConcept(100, cb, err) }.map { it.pk })
    }

    @Test
    fun colorSwatchViewShowsTheTryOnItemColours() {
        val view = ColorSwatchView(context)
        // With two colours, the combined view colorView1234 is hidden, and colorView12 and
        // colorView34 each show one colour.
        view.setTryOnItems(listOf(TryOnItem().apply { color_code = "#C8A878" }, TryOnItem().apply { color_code = "#202040" }))
        val left = view.findViewById<ImageView>(R.id.colorView12)
        val right = view.findViewById<ImageView>(R.id.colorView34)
        assertEquals(View.INVISIBLE, view.findViewById<ImageView>(R.id.colorView1234).visibility)
        assertEquals(View.VISIBLE, right.visibility)
        // Colour codes are shown fully opaque, so "#C8A878" reads back as 0xFFC8A878.
        assertEquals(0xFFC8A878.toInt(), (left.drawable as BitmapDrawable).bitmap.getPixel(0, 0))
        assertEquals(0xFF202040.toInt(), (right.drawable as BitmapDrawable).bitmap.getPixel(0, 0))
    }

    @Test
    fun styleMatchingFollowsTheColourCount() {
        initialize()
        val two = listOf(TryOnItem(), TryOnItem())
        // Two colours match eyebrow styles 31 and 32, only style 22 in category 2, and no style in
        // category 1.
        assertEquals(listOf(31, 32), ShiShiSdk.getCategory(3)!!.getStyles(two).map { it.pk })
        assertEquals(listOf(22), ShiShiSdk.getCategory(2)!!.getStyles(two).map { it.pk })
        assertEquals(listOf<Int>(), ShiShiSdk.getCategory(1)!!.getStyles(two).map { it.pk })
    }

    @Test
    fun tryOnGroupingOfAProductItem() {
        // %s sets disable_auto_tryongroup. The declared groups are two of category 2 and one of
        // category 5, which is not among the product's categories.
        val json = """{"categories": [2], "disable_auto_tryongroup": %s,
            "tryon_items": [{"pk": 1, "name": "A"}, {"pk": 2, "name": "B"}, {"pk": 3, "name": "C"}],
            "tryon_groups": [{"category": 2, "items": "A,B", "style_parameters": [{"parameter": 1, "style_object": {"pk": 9}}]},
                             {"category": 2, "items": "C"}, {"category": 5, "items": "A"}]}"""
        val groups = ShiShiRepository.gson.fromJson(json.format("false"), ProductItem::class.java).getTryOnGroups()
        // Automatic grouping adds A and B as single groups after the declared ones. C already
        // stands alone, and the category 5 group is dropped.
        assertEquals(listOf("A,B", "C", "A", "B"), groups.map { g -> g.tryOnItems.joinToString(",") { it.getName()!! } })
        assertEquals(listOf(9), groups[0].styles.map { it.pk })
        // With automatic grouping disabled, only the declared category 2 groups remain.
        val explicit = ShiShiRepository.gson.fromJson(json.format("true"), ProductItem::class.java).getTryOnGroups()
        assertEquals(listOf("A,B", "C"), explicit.map { g -> g.tryOnItems.joinToString(",") { it.getName()!! } })
    }

    @Test
    fun mixRatioIsForTwoColourEyebrowGroups() {
        initialize()
        fun group(category: Int, items: Int) =
            ShiShiRepository.gson.fromJson("""{"category": $category}""", TryOnGroup::class.java).apply { repeat(items) { tryOnItems.add(TryOnItem()) } }
        // Only a category 3 group with two colours supports a mix ratio.
        assertTrue(ShiShiSdk.supportMixRatio(group(3, 2)))
        assertFalse(ShiShiSdk.supportMixRatio(group(3, 1)))
        assertFalse(ShiShiSdk.supportMixRatio(group(2, 2)))
    }

    @Test
    fun onlyCategoriesTheSdkTriesOnAreEnabled() {
        initialize()
        assertTrue(ShiShiSdk.isCategoryEnabled(1))
        assertFalse(ShiShiSdk.isCategoryEnabled(4))
        assertFalse(ShiShiSdk.isCategoryEnabled(99))
        val look = ShiShiRepository.gson.fromJson("""{"tryon_groups": [{"category": 4}, {"category": 3}]}""", Look::class.java)
        // Only the category 3 group is kept, since category 4 is not enabled.
        assertEquals(listOf(3), look.enabledTryOnGroups().map { it.category_id })
    }

    @Test
    fun timestampRefreshesChangedDataAndSkipsTheRest() {
        initialize()
        var done = false
        // Invoked with 42, the timestamp already held, the callback finishes synchronously.
        DbTimestampCallback(Ref.IntRef().apply { element = 2 }, Ref.IntRef().apply { element = 4 }, Ref.IntRef().apply { element = 3 }) { done = true }(42)
        assertTrue(done)
        done = false
        // With the newer 43, it refreshes first and finishes later, after which 43 is stored in
        // Prefs.
        DbTimestampCallback(Ref.IntRef().apply { element = 2 }, Ref.IntRef().apply { element = 4 }, Ref.IntRef().apply { element = 3 }) { done = true }(43)
        assertFalse(done)
        await { done }
        assertEquals(43, ShiShiSdk.mPrefs!!.dbTimestamp)
    }

    @Test
    fun lookDefinitionParsesIntoGroupsOfStoredItems() {
        initialize()
        // Items 5000 and 5020 are fetched so the definition can be resolved from local data.
        fetchList(TryOnItem.url(), TryOnItem.getTryOnItemIdsParam(listOf(5000, 5020)), TryOnItem::class.java)
        val definition: Map<String, ArrayList<ShiShiSdk.TryOnGroupPayload>> = ShiShiRepository.gson.fromJson(
            """{"1": [{"items": [5000]}], "3": [{"items": [5020, 9999]}], "2": [{"items": [9998]}]}""", ConceptItemsTypeToken().type)
        // Unknown ids are dropped, and category 2 disappears because none of its items is known.
        // Each remaining group gets its style and its product item.
        assertEquals(listOf("1 Ruby 11 1000", "3 Ash 31 1020"), ShiShiSdk.loadTryOnGroupsOfLook(definition).map { group ->
            "${group.category_id} ${group.tryon_items.joinToString(",") { it.getName()!! }} ${group.style!!.pk} ${group.product_item_id}"
        })
    }

    @Test
    fun serviceErrorsReachTheErrorCallbacks() {
        // Requests to this host fail with an HTTP error, which reaches the failure callback as the
        // cause of an Error.
        assertTrue(initialize(host = "offline-tryon.example")!!.cause is retrofit2.HttpException)
        var error: Error? = null
        // With the SDK left on the failing host, a later look fetch reports the same kind of
        // error.
        ShiShiSdk.getTripletsOfLook(lookDefinition, { _, _ -> }, { error = it })
        await { error != null }
        assertTrue(error!!.cause is retrofit2.HttpException)
    }
}
