/*
 * Checks that the current look and the beauty settings held by ShiShiSdk reach the matching layers
 * of a MakeupCamView's composite filter. setUp starts the stub server, initializes the SDK against
 * it, adds a category, caches the categories and empties the look. The helper wear builds try-on
 * groups from JSON and puts them in the current look. syncAllMakeup, syncBeautify and
 * syncAutoCompare then copy that state into the filter. Layers can turn on after a sync returns,
 * so the tests wait on their enable flags.
 */
package com.elmera.trycore

import android.app.Activity
import app.network.rx.ShiShiRepository
import com.elmera.trycore.model.Concept
import com.elmera.trycore.model.ProductCategory
import com.elmera.trycore.model.ProductItem
import com.elmera.trycore.model.TryOnGroupOfLook
import com.tallavia.makeupwizard.util.serverUrl
import io.realm.Realm
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class MakeupSyncTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private lateinit var service: String

    @Before
    fun setUp() {
        StubServer.start()
        Realm.init(activity)
        // The expected texture names below are this address followed by the asset path.
        service = serverUrl("https://tryon-service.example")
        var done = false
        // The callbacks either set done or rethrow the error, so a failed start fails setUp.
        ShiShiSdk.initialize(activity, Realm.getDefaultInstance(), service, false, null, { done = true }, { throw it })
        await { done }
        // the category the service's data lacks
        Realm.getDefaultInstance().executeTransaction { realm ->
            realm.insertOrUpdate(ShiShiRepository.gson.fromJson("""{"pk": 13, "slug": "eyeglasses"}""", ProductCategory::class.java))
        }
        // Caching runs after the insert, so the added category is stored by the time the cache is
        // built.
        ShiShiSdk.cacheCategories()
        // Each test starts from an empty current look.
        ShiShiSdk.removeAllMakeup()
    }

    /** A group of the category with one style whose assets are (image, flag), and try-on items of the colours. */
    private fun wear(category: Int, assets: List<Pair<String, Int>>, colors: List<String>, parameters: String = "", item: String = "",
                     product: String = "{}") {
        // Asset pks are category * 10 + index, so the first asset of category 13 is 130. Every
        // asset has an alpha factor of 0.8.
        val assetJson = assets.mapIndexed { i, (image, flag) -> """{"pk": ${category * 10 + i}, "image": "media/$image", "flag": $flag, "alpha_factor": 0.8}""" }
        // Items follow the same pk scheme and all have a coverage of 0.6. The item text is spliced
        // into each item object, which is how category 13 gets its lens.
        val itemJson = colors.mapIndexed { i, color -> """{"pk": ${category * 10 + i}, "color_code": "$color", "coverage": 0.6 $item}""" }
        // parameters is encoded with gson.toJson, so the style holds the profile text as a JSON
        // string value, not as an object.
        val group = ShiShiRepository.gson.fromJson("""{"category": $category, "parameter": 1, "tryon_item_objects": $itemJson,
            "style": {"pk": $category, "parameters": ${ShiShiRepository.gson.toJson(parameters)}, "style_assets": $assetJson}}""",
            TryOnGroupOfLook::class.java)
        // Passing true puts the triplet into the look. The product JSON supplies item fields such
        // as the glasses shape, and the concept is empty.
        ShiShiSdk.putTripletInCurrentLook(Triple(group, ShiShiRepository.gson.fromJson(product, ProductItem::class.java), Concept()), true)
    }

    @Test
    fun currentLookReachesTheLayers() {
        val view = MakeupCamView(activity)
        val filter = view.compositeFilter
        val upper = "$service/media/upper.png"
        val lower = "$service/media/lower.png"
        wear(1, listOf("upper.png" to 0), listOf("#ff0000"))
        wear(10, listOf("upper.png" to 0), listOf("#00ff00"))
        wear(2, listOf("upper.png" to 0, "lower.png" to 1), listOf("#0000ff"))
        wear(11, listOf("upper.png" to 0), listOf("#000000"))
        wear(12, listOf("lower.png" to 1), listOf("#000000"))
        wear(3, listOf("upper.png" to 0), listOf("#808080"), """{"profile": [1, 1, 1, 1, 2, 1, 1, 1, 1], "warp": [0, 0, 0, 0, 0, 0, 0, 0, 0]}""")
        // Only this item carries a lens, with opacity 0.3 and the upper image. Its product carries
        // the curve factors 0.3 and 0.7.
        wear(13, listOf("lower.png" to 0), listOf("#202020"), item = """, "lense": {"pk": 1, "opacity": 0.3, "asset": {"pk": 9, "image": "media/upper.png"}}""",
            product = """{"shape": {"pk": 1, "curve_factor1": 0.3, "curve_factor2": 0.7}}""")
        ShiShiSdk.syncAllMakeup(view)
        // The test waits until every layer that the look feeds has been switched on.
        await { filter.enableLipstick && filter.enableFoundation && filter.enableEyeshadow && filter.enableEyeliner && filter.enableMascara && filter.enableEyebrows && filter.enableOverlay }

        // The lipstick slots hold one texture named by address and asset path. The remaining slots
        // read "empty", and the red item gives the first colour.
        assertEquals(listOf(upper, "empty", "empty"), filter.lipstickRenderer.lipstickNames)
        assertArrayEquals(floatArrayOf(1f, 0f, 0f), filter.lipstickRenderer.lipColors[0], 0f)
        assertEquals(listOf(0.8f), filter.lipstickRenderer.alphaFactors)
        // Foundation has four slots, of which one is filled, and it keeps the item coverage of
        // 0.6.
        assertEquals(listOf(upper, "empty", "empty", "empty"), filter.foundationRenderer.foundationNames)
        assertEquals(listOf(0.6f), filter.foundationRenderer.coverages)
        assertEquals(upper, filter.eyeshadowRenderer.upperTextureKeys[0])
        assertEquals(lower, filter.eyeshadowRenderer.lowerTextureKeys[0])
        // The blue of the eyeshadow item becomes the lower colour of its first slot.
        assertArrayEquals(floatArrayOf(0f, 0f, 1f), filter.eyeshadowRenderer.lowerColors[0], 0f)
        assertEquals("eyelash", filter.eyelashRenderer.label)
        assertEquals(listOf(upper), filter.eyeMakeupRenderer.eyelinerTopNames)
        assertEquals(listOf("empty"), filter.eyeMakeupRenderer.eyelinerBottomNames)
        assertTrue(filter.eyeMakeupRenderer.eyelinerEnabled && filter.eyeMakeupRenderer.eyelashEnabled)
        assertEquals(listOf(lower), filter.eyeMakeupRenderer.mascaraBottomNames)
        assertEquals(upper, filter.eyebrowWarpFilter.bitmapName)
        // The profile's value 2 at index 4 ends up in the eyebrow warp matrix at the same index.
        assertEquals(2f, filter.eyebrowWarpFilter.transformMatrix[4], 0f)
        assertEquals(1, filter.eyebrowWarpFilter.eyeSide)
        // The lens image fills the first of three lens slots and the style asset becomes the
        // specular image. The curve factors pass through, and the textures are marked dirty.
        assertEquals(listOf(upper, "empty", "empty"), filter.glassesRenderer.lensPaths)
        assertEquals(lower, filter.glassesRenderer.specularPath)
        assertEquals(listOf(0.3f), filter.glassesRenderer.opacityLevels)
        assertEquals(0.3f, filter.glassesRenderer.curveWidth, 0f)
        assertEquals(0.7f, filter.glassesRenderer.curveDepth, 0f)
        assertTrue(filter.glassesRenderer.texturesDirty)

        // a category taken out of the look switches its layer off, also before the images that put it have loaded
        ShiShiSdk.syncAllMakeup(view)
        ShiShiSdk.removeAllTripletsFromCategory(1)
        ShiShiSdk.syncAllMakeup(view)
        // Lipstick is already off right after this sync, with no wait in between.
        assertFalse(filter.enableLipstick)
        await { filter.enableFoundation && filter.enableEyeshadow && filter.enableEyeliner && filter.enableMascara && filter.enableEyebrows && filter.enableOverlay }
        // Lipstick is still off after the other layers come back. So images that finish loading
        // from the earlier sync do not switch it on again.
        assertFalse(filter.enableLipstick)
    }

    @Test
    fun beautifyLevelsAndHalfFaceCompareReachTheirLayers() {
        val view = MakeupCamView(activity)
        val filter = view.compositeFilter
        // A smooth level of 3 and a morph level of 2 give a contour intensity of 2 and a mask
        // level of 1. Both mask layers are switched on.
        ShiShiSdk.smoothLevel = 3
        ShiShiSdk.morphLevel = 2
        ShiShiSdk.syncBeautify(view)
        assertEquals(2, filter.contourFilter.intensityLevel)
        assertEquals(1f, filter.maskFilter.level, 0f)
        assertTrue(filter.enableMaskShadow && filter.enableMaskFilter)
        ShiShiSdk.morphLevel = 0
        ShiShiSdk.syncBeautify(view)
        // A morph level of 0 switches the mask shadow off again.
        assertFalse(filter.enableMaskShadow)

        ShiShiSdk.autoCompareEnabled = true
        ShiShiSdk.syncAutoCompare(view)
        // Auto compare switches on the brightness layer and makes the face shape filter use the
        // face points.
        assertTrue(filter.enableBrightness && filter.faceShapeFilter.useFacePoints)
        ShiShiSdk.autoCompareEnabled = false
        ShiShiSdk.syncAutoCompare(view)
        assertFalse(filter.enableBrightness)
    }
}
