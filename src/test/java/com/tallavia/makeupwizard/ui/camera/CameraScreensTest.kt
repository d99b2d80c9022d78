/*
 * Drives the camera screen end to end under Robolectric: it presets the market and onboarding,
 * starts the stub server and launches through Start. Helpers read views, list rows and their
 * texts, the current destination of bottomNavHost, the analytics messages, the try-on items of
 * ShiShiSdk's current look and the composite filter of MakeupCamView. Every interaction goes
 * through tap or back, which let a second of looper time pass and then poll a condition with
 * await, so delayed and background work finishes before the assertions. The logs are cleared after
 * launch so each test sees only its own events, and StubServer.down is reset after each test.
 */
package com.tallavia.makeupwizard.ui.camera

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.face.render.FaceRenderer
import app.gl2.GlUtils
import app.makeup.config.RenderConfig
import com.elmera.trycore.MakeupCamView
import com.elmera.trycore.ShiShiSdk
import com.elmera.trycore.model.TryOnGroupOfLook
import com.tallavia.makeupwizard.R
import com.tallavia.makeupwizard.Start
import com.tallavia.makeupwizard.data.domain.ProductCategoryType
import com.tallavia.makeupwizard.data.prefs.SharedPreferenceStorage
import com.tallavia.makeupwizard.ui.camera.overviewmenu.OverviewAdapter
import com.tallavia.makeupwizard.ui.camera.overviewmenu.ProductListFragment
import cz.mitalor.oriflameappsuite.R as AppSuiteR
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URL
import java.net.URLConnection.guessContentTypeFromName
import java.net.URLConnection.guessContentTypeFromStream
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import stubserver.StubServer

/**
 * The camera screen's jobs, from CameraActivity as the program opens it after the set-up flow, against the stub
 * server. The screen is wide enough to show every row of its lists.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w2000dp-h1000dp")
class CameraScreensTest {
    private lateinit var camera: CameraActivity
    private lateinit var server: String

    @Before
    fun openTheCamera() {
        // The preferences are written before launch. The cast of launch's result fails unless
        // Start ends on CameraActivity, which needs the market chosen and onboarding marked seen.
        val preferences = SharedPreferenceStorage(RuntimeEnvironment.getApplication())
        preferences.marketLocale = "en-GB"
        preferences.onboardingSeen = true
        server = StubServer.start()
        camera = Start.launch() as CameraActivity
        // Clears the launch-time logs so events() lists only what the test itself triggers.
        ShadowLog.clear()
    }

    @After
    fun serverUp() {
        // Tests that take the server down set it back here, because the flag is static and the
        // next test's launch loads from it.
        StubServer.down = false
    }

    private fun view(id: Int): View = camera.findViewById(id)
    /**
     * Returns only the children the RecyclerView has laid out, not every adapter item; the row
     * counts asserted below rely on all rows fitting on screen.
     */
    private fun rows(id: Int) = camera.findViewById<RecyclerView>(id).let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
    private fun texts(id: Int, textId: Int) = rows(id).map { it.findViewById<TextView>(textId).text.toString() }
    private fun text(id: Int) = camera.findViewById<TextView>(id).text.toString()

    /** Runs the main looper, its delayed work included, until done holds, for at most ten seconds. */
    private fun await(done: () -> Boolean) {
        // The deadline is ten seconds of real time. Each pass moves the looper's clock on by 50 ms
        // and then sleeps 10 ms, so network and IO threads get time to post their results.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** Taps the view, lets a second pass (the lists ignore a second tap within it) and waits until done holds. */
    private fun tap(view: View, done: () -> Boolean = { true }) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        await(done)
    }

    private fun back(done: () -> Boolean = { true }) {
        // Goes back the same way tap goes forward: it presses back, lets one second of looper time
        // pass, then waits on the condition.
        camera.onBackPressed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        await(done)
    }

    /**
     * Gives the label of the bottom host's current destination, such as "LooksFragment" or
     * "ProductsFragment", or null if there is none.
     */
    private fun destination() = (camera.supportFragmentManager.findFragmentById(R.id.bottomNavHost) as NavHostFragment)
        .navController.currentDestination?.label

    /**
     * Every analytics event is logged under this tag as a line such as "select_content
     * content_type=look item_id=Fresh Day".
     */
    private fun events() = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }
    /**
     * Gives the pk of the second element of each pair in the current look, for example [1000,
     * 1010] for the look applied at start.
     */
    private fun look() = ShiShiSdk.currentLook.map { it.second.pk }
    /**
     * The `!!` fails the test when nothing is selected.
     */
    private fun selected(): TryOnGroupOfLook = ShiShiSdk.selectedTripletOfLook!!.first
    /**
     * The MakeupCamView is the first child of makeupContainer; its composite filter holds every
     * layer's renderer and its enable flag.
     */
    private fun renderer() = ((view(R.id.makeupContainer) as ViewGroup).getChildAt(0) as MakeupCamView).compositeFilter
    /**
     * Builds the texture URL that layers should draw with from the stub server base, the service
     * path and the image name plus ".png"; for example, media("upper") ends with
     * "/media/upper.png".
     */
    private fun media(image: String) = "$server/tryon-service.example/media/$image.png"
    /**
     * Reads the overview adapter's current list rather than its views, so the product ids are seen
     * even while the overview is hidden.
     */
    private fun overview() = (camera.findViewById<RecyclerView>(R.id.overviewRecyclerView).adapter as OverviewAdapter).currentList.map { it.id }
    /**
     * The first looks row carries the products button and the last carries the clear-look button,
     * so only the rows between them are looks; each gives true when its selector shows.
     */
    private fun lookSelection() = rows(R.id.looksList).drop(1).dropLast(1).map { it.findViewById<View>(R.id.imageSelector).visibility == View.VISIBLE }

    /**
     * The products menu has ten rows: nine categories followed by the clear-all row.
     */
    private fun openProducts() = tap(rows(R.id.looksList).first().findViewById(R.id.products)) { rows(R.id.productsList).size == 10 }

    /** Opens the category at the row of the products menu and waits for its colours. */
    private fun openCategory(row: Int, list: Int = R.id.ColorList) =
        tap(rows(R.id.productsList)[row].findViewById(R.id.product)) { camera.findViewById<View>(list) != null && rows(list).size > 1 }

    @Test
    fun looksListAndTagFilter() {
        // "All" comes first, followed by the tags from the server.
        assertEquals(listOf("All", "day", "evening", "natural"), texts(R.id.filterList, R.id.filter))
        assertEquals(2, lookSelection().size)
        // The "day" tag leaves one look; tapping "All" brings back both.
        tap(rows(R.id.filterList)[1]) { lookSelection().size == 1 }
        tap(rows(R.id.filterList)[0]) { lookSelection().size == 2 }
    }

    @Test
    fun applyingALookShowsItsProductsAndTitle() {
        // the first look is applied when the list loads
        assertEquals("Evening Glam", text(R.id.actionTitle))
        // Evening Glam's items 1000 and 1010 put products 38901 and 40300 in the overview.
        assertEquals(listOf(1000, 1010), look())
        assertEquals(listOf("38901", "40300"), overview())

        // Fresh Day is the third looks row, and the test waits for the foundation texture as well,
        // so the renderer assertions below see the new look.
        tap(rows(R.id.looksList)[2]) { look() == listOf(1002, 1040) && renderer().foundationRenderer.foundationNames[0] == media("upper") }
        assertEquals("Fresh Day", text(R.id.actionTitle))
        // Of the two look rows, the second one, Fresh Day, is now selected.
        assertEquals(listOf(false, true), lookSelection())
        assertEquals(listOf(1002, 1040), look())
        assertEquals(listOf("38900", "40400"), overview())
        assertEquals(View.VISIBLE, view(R.id.overview_container).visibility)
        assertEquals(listOf(media("upper")), renderer().lipstickRenderer.lipstickNames.take(1))
        assertEquals(media("upper"), renderer().foundationRenderer.foundationNames[0])
        // Only the tapped look logs an event, because the look applied on load was logged before
        // the logs were cleared.
        assertEquals(listOf("select_content content_type=look item_id=Fresh Day"), events())
    }

    @Test
    fun clearingALookAndGoingToProducts() {
        // The clear-look button in the last looks row empties the look and hides the overview.
        tap(rows(R.id.looksList).last().findViewById(R.id.clearLook))
        assertEquals(listOf<Int>(), look())
        assertEquals(listOf(false, false), lookSelection())
        assertEquals(View.GONE, view(R.id.overview_container).visibility)

        openProducts()
        assertEquals("ProductsFragment", destination())
        // The products menu is titled "Your look" and shows the back button.
        assertEquals("Your look", text(R.id.actionTitle))
        assertEquals(View.VISIBLE, view(R.id.back).visibility)
    }

    @Test
    fun theLookPickedInAFilteredListIsSelectedAgainWhenTheScreenComesBack() {
        // The "day" filter leaves one look row, and tapping that row applies Fresh Day.
        tap(rows(R.id.filterList)[1]) { lookSelection().size == 1 }
        tap(rows(R.id.looksList)[1]) { look() == listOf(1002, 1040) }
        // the screen is shown again (CameraActivity does this on resume): all looks, the one picked applied again
        camera.viewModel.emitState(CameraState.InitialState)
        // The reload is asynchronous, so the test waits for the full list and for a look to be
        // applied again.
        await { lookSelection().size == 2 && look().isNotEmpty() }
        assertEquals(listOf(false, true), lookSelection())
        assertEquals(listOf(1002, 1040), look())
    }

    @Test
    fun productCategoriesShowAppliedChecksAndClearAll() {
        openProducts()
        // entering the products menu clears the applied look
        assertEquals(listOf<Int>(), look())
        // Skips the last row, which is clear-all and has no check.
        fun checks() = rows(R.id.productsList).dropLast(1).map { it.findViewById<View>(R.id.appliedCheck).visibility == View.VISIBLE }
        assertEquals(List(9) { false }, checks())
        // Picks the first colour in Lips (row 0) and later in Foundation (row 2); rows 0 and 2 are
        // then checked and the overview holds 38900 and 40500.
        openCategory(0)
        tap(rows(R.id.ColorList)[1])
        back { rows(R.id.productsList).size == 10 }
        openCategory(2)
        tap(rows(R.id.ColorList)[1])
        back { checks() == listOf(true, false, true) + List(6) { false } }
        assertEquals(setOf("38900", "40500"), overview().toSet())
        // a menu opened again shows its colour still picked
        openCategory(0)
        // The first colour row holds the close button, so it is dropped, and the first real colour
        // shows as picked.
        assertEquals(listOf(true, false, false), rows(R.id.ColorList).drop(1).map { it.findViewById<View>(R.id.colorSelector).visibility == View.VISIBLE })
        // a menu left before its reselected colour is clicked, 300 ms after it opens
        tap(rows(R.id.ColorList)[2])
        back { rows(R.id.productsList).size == 10 }
        rows(R.id.productsList)[0].findViewById<View>(R.id.product).performClick()
        // Only 100 ms pass before the screen is checked and left, which is less than the 300 ms
        // after which the menu clicks its reselected colour.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals("LipstickFragment", destination())
        back { rows(R.id.productsList).size == 10 }

        // The last row clears everything: checks, look, selected products and overview.
        tap(rows(R.id.productsList).last().findViewById(R.id.product))
        assertEquals(List(9) { false }, checks())
        assertEquals(listOf<Int>(), look())
        assertTrue(camera.viewModel.selectedProducts.isEmpty())
        assertEquals(View.GONE, view(R.id.overview_container).visibility)
    }

    /**
     * One category menu: its row in the products menu, title, screen, colour list, its last colour tag and how many
     * colours carry it, the try-on item and product of the first of them, and the texture its layer then draws with
     * (null while the layer is off).
     */
    private class Menu(
        val row: Int, val title: String, val screen: String, val list: Int, val tag: String?, val tagged: Int,
        val item: Int, val product: String, val layer: (FaceRenderer) -> String?, val image: String
    )

    @Test
    fun eachCategoryMenuListsFiltersAppliesAndRemovesColours() {
        /**
         * Eyeliner and Eyebrows use their own colour lists and have no tag filter. Blush and
         * Contour read the foundation renderer's first name, and Lip liner reads the lipstick
         * renderer's.
         */
        val menus = listOf(
            Menu(0, "Lips", "LipstickFragment", R.id.ColorList, "Red", 1, 1000, "38901", { it.lipstickRenderer.lipstickNames[0].takeIf { _ -> it.enableLipstick } }, "upper"),
            Menu(1, "Eyeshadow", "EyeshadowFragment", R.id.ColorList, "Brown", 3, 1010, "40300", { it.eyeshadowRenderer.upperTextureKeys[0].takeIf { _ -> it.enableEyeshadow } }, "upper"),
            Menu(2, "Foundation", "FoundationFragment", R.id.ColorList, "Satin", 1, 1050, "40500", { it.foundationRenderer.foundationNames[0].takeIf { _ -> it.enableFoundation } }, "upper"),
            Menu(3, "Blush", "BlushFragment", R.id.ColorList, "Matte", 1, 1040, "40400", { it.foundationRenderer.foundationNames[0].takeIf { _ -> it.enableFoundation } }, "upper"),
            Menu(4, "Mascara", "MascaraFragment", R.id.ColorList, "Black", 1, 1060, "40600", { it.eyeMakeupRenderer.mascaraBottomNames[0].takeIf { _ -> it.enableMascara } }, "lower"),
            Menu(5, "Eyeliner", "EyelinerFragment", R.id.eyelinerColorList, null, 1, 1030, "40200", { it.eyeMakeupRenderer.eyelinerTopNames[0].takeIf { _ -> it.enableEyeliner } }, "upper"),
            Menu(6, "Eyebrows", "EyebrowsFragment", R.id.eyebrowsColorList, null, 1, 1020, "40100", { it.eyebrowWarpFilter.bitmapName.takeIf { _ -> it.enableEyebrows } }, "upper"),
            Menu(7, "Lip liner", "LiplinerFragment", R.id.ColorList, "Pink", 1, 1070, "40700", { it.lipstickRenderer.lipstickNames[0].takeIf { _ -> it.enableLipstick } }, "lower"),
            Menu(8, "Contour", "ContourFragment", R.id.ColorList, "Shimmer", 1, 1080, "40800", { it.foundationRenderer.foundationNames[0].takeIf { _ -> it.enableFoundation } }, "lower")
        )
        /**
         * The products menu is opened once, and each pass of the loop returns to it with back.
         */
        openProducts()
        for (menu in menus) {
            // Cleared for each menu, so events() holds only that menu's category and product
            // events.
            ShadowLog.clear()
            openCategory(menu.row, menu.list)
            assertEquals(menu.screen, destination())
            assertEquals(menu.title, text(R.id.actionTitle))
            // The last tag chip is checked and then tapped; the list should keep `tagged` colours
            // plus the close row, hence the minus one.
            if (menu.tag != null) {
                assertEquals(menu.tag, texts(R.id.colorFilter, R.id.filter).last())
                tap(rows(R.id.colorFilter).last())
                assertEquals(menu.title, menu.tagged, rows(menu.list).size - 1)
            }
            // The test waits until the layer draws the expected texture, which also shows that the
            // layer is enabled.
            tap(rows(menu.list)[1]) { menu.layer(renderer()) == media(menu.image) }
            assertEquals(menu.title, menu.item, look().last())
            // The close button in row 0 removes the item, which also turns the layer off, so the
            // lambda gives null.
            tap(rows(menu.list)[0].findViewById(R.id.close))
            assertFalse(menu.title, look().contains(menu.item))
            assertEquals(menu.title, null, menu.layer(renderer()))
            // The category event spells "Lip liner" as "Lipliner". For Mascara the expected events
            // are category item_id=Mascara, then product item_id=40600.
            assertEquals(listOf("select_content content_type=category item_id=${menu.title.replace("Lip liner", "Lipliner")}",
                "select_content content_type=product item_id=${menu.product}"), events())
            // The test waits for the ten-row products menu before the next menu opens.
            back { rows(R.id.productsList).size == 10 }
        }
        assertEquals("ProductsFragment", destination())
    }

    @Test
    fun eyebrowShapeThicknessAndColourMix() {
        openProducts()
        openCategory(6, R.id.eyebrowsColorList)
        tap(rows(R.id.eyebrowsColorList)[1]) { renderer().eyebrowWarpFilter.bitmapName == media("upper") }
        // The first eyebrow colour comes with style 32 and an even 0.5 mix, and shows the drawer
        // handle.
        assertEquals(32, selected().style!!.pk)
        assertEquals(0.5f, selected().mix_ratio)
        assertEquals(View.VISIBLE, view(R.id.drawerHandle).visibility)

        // Opening the drawer shows the colour seeker and hides the overview.
        tap(view(R.id.drawerHandle))
        assertEquals(View.VISIBLE, view(R.id.drawer).visibility)
        assertEquals(View.VISIBLE, view(R.id.colorSeekerLayout).visibility)
        assertEquals(View.GONE, view(R.id.overview_container).visibility)
        assertEquals(2, rows(R.id.eyebrowShapeList).size)
        // The second of the two shapes selects style 31.
        tap(rows(R.id.eyebrowShapeList)[1])
        assertEquals(31, selected().style!!.pk)
        // Thickness progress 2 and colour progress 30 are expected to give parameter 100 and mix
        // ratio 0.3.
        camera.findViewById<SeekBar>(R.id.thickSeeker).progress = 2
        camera.findViewById<SeekBar>(R.id.colorSeeker).progress = 30
        // the thick soft brow is drawn with its own texture, in the group's two colours mixed 70:30
        await { renderer().eyebrowWarpFilter.bitmapName == media("lower") }
        assertEquals(100, selected().parameter)
        assertEquals(0.3f, selected().mix_ratio)
        val (first, second) = selected().tryon_items.map { it!!.getColor() }
        // The renderer's colour must match the two item colours interpolated at 0.3, to within
        // 1e-6 for each component.
        assertArrayEquals(GlUtils.lerpVec3(first, second, 0.3f), renderer().eyebrowWarpFilter.eyebrowColor, 1e-6f)
    }

    @Test
    fun eyelinerShapeAndThickness() {
        openProducts()
        openCategory(5, R.id.eyelinerColorList)
        tap(rows(R.id.eyelinerColorList)[1]) { renderer().eyeMakeupRenderer.eyelinerTopNames[0] == media("upper") }
        // The first eyeliner colour comes with style 111.
        assertEquals(111, selected().style!!.pk)
        tap(view(R.id.drawerHandle))
        camera.findViewById<SeekBar>(R.id.thickSeeker).progress = 2
        // Thickness 2 switches the top eyeliner texture to "lower".
        await { renderer().eyeMakeupRenderer.eyelinerTopNames[0] == media("lower") }
        assertEquals(100, selected().parameter)
        // The second shape, style 112, draws its bottom line with "upper".
        tap(rows(R.id.eyelinerShapeList)[1]) { renderer().eyeMakeupRenderer.eyelinerBottomNames[0] == media("upper") }
        assertEquals(112, selected().style!!.pk)
    }

    @Test
    fun halfFaceCompareToggle() {
        // The half-face toggle is hidden in the looks menu and appears in the products menu.
        assertEquals(View.GONE, view(R.id.makeupToggle).visibility)
        openProducts()
        tap(view(R.id.makeupToggle))
        // Each tap flips ShiShiSdk's auto compare and the renderer's brightness together.
        assertTrue(ShiShiSdk.autoCompareEnabled && renderer().enableBrightness)
        tap(view(R.id.makeupToggle))
        assertFalse(ShiShiSdk.autoCompareEnabled || renderer().enableBrightness)
        // It is switched on a third time, so the check below shows that leaving the menu turns it
        // off.
        tap(view(R.id.makeupToggle))
        // the looks menu switches it off
        back { destination() == "LooksFragment" }
        assertFalse(ShiShiSdk.autoCompareEnabled || renderer().enableBrightness)
    }

    private fun query(text: String, done: () -> Boolean) {
        // The query is set without submitting, and the results come asynchronously, so the test
        // waits on the condition.
        camera.findViewById<SearchView>(R.id.search_view).setQuery(text, false)
        await(done)
    }

    private fun chips() = texts(R.id.search_recyclerview, R.id.search_chip)
    private fun results() = texts(R.id.search_result_recyclerview, R.id.item_name)

    @Test
    fun searchByTextAndByProductCode() {
        // Opening search shows the three brand chips.
        tap(view(R.id.searchButton)) { chips().size == 3 }
        assertEquals(listOf("Velvet Line", "Aurora", "Nordic Bloom"), chips())
        // "Eye" matches three product names, and the chips disappear while the query has results.
        query("Eye") { results().size == 3 }
        assertEquals(listOf("Nordic Brow Pencil", "Aurora Liquid Liner", "Velvet Eye Shadow"), results())
        assertEquals(listOf<String>(), chips())
        // A product code alone finds its one product.
        query("40301") { results().size == 1 }
        assertEquals(listOf("Velvet Eye Shadow"), results())
        // An empty query clears the results and brings back the brand chips.
        query("") { results().isEmpty() && chips().size == 3 }
        // Each non-empty query logs one search event, and the empty query logs none.
        assertEquals(listOf("search search_term=Eye", "search search_term=40301"), events())
    }

    @Test
    fun searchByBrandCategoryAndConceptThenApplyingAHit() {
        tap(view(R.id.searchButton)) { chips().size == 3 }
        // A brand chip fills the search field with the brand and replaces the chips with nine
        // category chips, each showing how many of that brand's products it holds.
        tap(rows(R.id.search_recyclerview)[0].findViewById(R.id.search_chip)) { chips().size == 9 }
        assertEquals("Velvet Line", camera.findViewById<SearchView>(R.id.search_view).query.toString())
        assertEquals(listOf("Lips 1", "Foundation 0", "Eyeshadow 1", "Blush 0", "Mascara 0", "Eyeliner 0", "Eyebrows 0", "Lip liner 1", "Contour 0"), chips())
        // The "Lips 1" chip lists that single lipstick.
        tap(rows(R.id.search_recyclerview)[0].findViewById(R.id.search_chip)) { results().isNotEmpty() }
        assertEquals(listOf("Velvet Matte Lipstick"), results())

        // Applying the hit closes the search overlay, opens the Lipstick menu and selects only
        // item 1002.
        tap(rows(R.id.search_result_recyclerview)[0]) { look() == listOf(1002) }
        assertEquals(0, camera.supportFragmentManager.backStackEntryCount)
        assertEquals("LipstickFragment", destination())
        assertEquals(listOf(1002), look())
        assertEquals(setOf(ProductCategoryType.PRODUCT_LIPSTICK), camera.viewModel.selectedProducts.keys)
        // One filter event is logged for the brand and one for the category tag.
        assertEquals(listOf("filter filter_type=brand placement=search value=Velvet Line",
            "filter filter_type=tag placement=search value=Lips"), events())
        // the products menu skips its clear once after a hit: back in the looks menu, the first look is applied
        // when the list loads, then another is picked and cleared
        back { destination() == "ProductsFragment" }
        // The test waits for the first look to be applied before picking another.
        back { destination() == "LooksFragment" && look() == listOf(1000, 1010) }
        tap(rows(R.id.looksList)[2]) { look() == listOf(1002, 1040) }
        // Clearing here empties the look, so the products menu's clear is no longer skipped.
        tap(rows(R.id.looksList).last().findViewById(R.id.clearLook))
        assertEquals(listOf<Int>(), look())
    }

    @Test
    fun aHitFromAnotherCategoryMenuOpensItsOwnAndOneFromItsOwnIsAppliedThere() {
        openProducts()
        // The test starts in the Eyeshadow menu, row 1.
        openCategory(1)
        tap(view(R.id.searchButton)) { chips().size == 3 }
        query("Velvet Matte") { results().isNotEmpty() }
        // A lipstick hit leaves Eyeshadow and opens the Lipstick menu with item 1002.
        tap(rows(R.id.search_result_recyclerview)[0]) { look() == listOf(1002) }
        assertEquals("LipstickFragment", destination())
        // by product code: the concept's product with that code
        tap(view(R.id.searchButton)) { chips().size == 3 }
        query("38901") { results().isNotEmpty() }
        // Searched from the Lipstick menu itself, the hit for code 38901 is applied there as item
        // 1000.
        tap(rows(R.id.search_result_recyclerview)[0]) { look() == listOf(1000) }
        assertEquals("LipstickFragment", destination())
        back { destination() == "ProductsFragment" }
    }

    @Test
    fun theAppSuiteFromSearchOffersRetryAfterAFailedDownload() {
        // market Česká republika, with its catalogue app installed and an app that takes shared text
        SharedPreferenceStorage(camera).deviceLocale = "cz"
        val packages = shadowOf(camera.packageManager)
        // The catalogue package is installed, so its row offers to open rather than download.
        packages.installPackage(PackageInfo().apply { packageName = "com.tallavia.catalogue" })
        fun handles(intent: Intent, app: String) = packages.addResolveInfoForIntent(intent, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = app; name = "$app.Main" } })
        // Resolve entries let the launcher intent for the catalogue and a plain-text share intent
        // find an activity.
        handles(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.tallavia.catalogue"), "com.tallavia.catalogue")
        handles(Intent(Intent.ACTION_SEND).setType("text/plain"), "com.share")
        tap(view(R.id.searchButton)) { chips().size == 3 }
        // With the server down the suite download fails and the retry view appears; with it up,
        // retry shows the list and hides itself.
        StubServer.down = true
        tap(view(R.id.appsuite_button)) { view(R.id.retryView).visibility == View.VISIBLE }
        StubServer.down = false
        tap(view(R.id.retryView)) { view(R.id.asc_view).visibility == View.VISIBLE }
        assertEquals(View.GONE, view(R.id.retryView).visibility)
        // the app itself is left out
        assertEquals(listOf("Katalog", "Business"), texts(R.id.asc_view, AppSuiteR.id.tw_app_title))
        fun press(row: Int, id: Int) = rows(R.id.asc_view)[row].findViewById<Button>(id).also { it.performClick() }
        // The installed app's button opens it by package.
        assertEquals("Otevřít", press(0, AppSuiteR.id.btn_app_bottom_open).text)
        assertEquals("com.tallavia.catalogue", shadowOf(camera).nextStartedActivity.`package`)
        // The app that is not installed offers download through a store URI.
        assertEquals("Stáhnout", press(1, AppSuiteR.id.btn_app_bottom_download).text)
        assertEquals("market://details?id=com.tallavia.business", shadowOf(camera).nextStartedActivity.dataString)
        // Share sends the store page of the business app as text.
        press(1, AppSuiteR.id.btn_app_share)
        assertEquals("https://play.google.com/store/apps/details?id=com.tallavia.business", shadowOf(camera).nextStartedActivity.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(listOf("outbound_link target=Tallavia app suite"), events())
    }

    /**
     * Tapping the first overview image opens the product list of the current look.
     */
    private fun openProductList() = tap(rows(R.id.overviewRecyclerView)[0].findViewById(R.id.overview_item_iv)) { rows(R.id.product_list).isNotEmpty() }

    @Test
    fun productListOfTheLookSharesTheAppAndMailsTheProductLinks() {
        // Evening Glam is applied on load, so its two products are listed.
        openProductList()
        assertEquals("Evening Glam", text(R.id.title_tv))
        assertEquals(2, rows(R.id.product_list).size)
        // Share sends ACTION_SEND with the app's web address.
        tap(view(R.id.share_button))
        val share = shadowOf(camera).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("https://shop.example/apps/makeupwizard", share.getStringExtra(Intent.EXTRA_TEXT))
        // The email button starts a chooser, and the mail intent sits in its EXTRA_INTENT. Its
        // body gives each product's category and product URL, separated by blank lines.
        tap(view(R.id.email_button))
        val mail = shadowOf(camera).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("My look", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("These are the products of my look:\n\nLips: https://shop.example/products/product?code=38901\n\n" +
            "Eyeshadow: https://shop.example/products/product?code=40300\n\nTry them on yourself in the app.", mail.getStringExtra(Intent.EXTRA_TEXT))
        // Three share events are logged: app, look and the emailed products.
        assertEquals(listOf("share content_type=app", "share content_type=look item_id=Evening Glam",
            "share content_type=products item_id=38901,40300 method=email"), events())
    }

    @Test
    fun productDetailAndItsWebPage() {
        openProductList()
        // The first product opens its detail page, with its concept's two colours.
        tap(rows(R.id.product_list)[0]) { rows(R.id.color_list).size == 2 }
        assertEquals("Velvet Matte Lipstick", text(R.id.product_name_tv))
        // The colour name and product code are joined with " - ".
        assertEquals("Ruby Red - 38901", text(R.id.product_color_and_id_tv))
        assertEquals("9.9 EUR", text(R.id.product_price_tv))
        // the product's image, from the stub server, in place of the grey placeholder
        await { camera.findViewById<ImageView>(R.id.product_iv).drawable is BitmapDrawable }
        // the concept's colours, the shown one ringed
        assertEquals(listOf(false, true), rows(R.id.color_list).map { it.findViewById<View>(R.id.color_selector).visibility == View.VISIBLE })

        // The shop button loads the product page from the stub server. Robolectric's WebView only
        // records the URL, so the page is fetched directly and the client callbacks are driven by
        // hand.
        tap(view(R.id.tallavia_button))
        val web = camera.findViewById<WebView>(R.id.web_view)
        val page = shadowOf(web).lastLoadedUrl
        assertEquals("$server/shop.example/products/product?code=38901", page)
        assertTrue(URL(page).readText().contains("Velvet Matte Lipstick"))
        val client = shadowOf(web).webViewClient
        client.onPageStarted(web, page, null)
        // The error is reported between start and finish, so the retry view is up when the load
        // ends.
        client.onReceivedError(web, Request, null)
        client.onPageFinished(web, page)
        assertEquals(View.VISIBLE, view(R.id.retry_view).visibility)
        // retry loads the page again
        tap(view(R.id.retry_view))
        // The progress bar shows while the page loads again.
        assertEquals(View.VISIBLE, view(R.id.progress_bar).visibility)
        client.onPageStarted(web, page, null)
        // A load with no error hides retry and shows the WebView.
        client.onPageFinished(web, page)
        assertEquals(View.GONE, view(R.id.retry_view).visibility)
        assertEquals(View.VISIBLE, web.visibility)
        // Opening the detail logs view_item, and the shop button logs an outbound link to the
        // product URL.
        assertEquals(listOf("view_item item_id=38901", "outbound_link target=https://shop.example/products/product?code=38901"), events())
    }

    /**
     * A minimal request for onReceivedError. The retry view appears even though it reports
     * isForMainFrame false.
     */
    private object Request : WebResourceRequest {
        override fun getUrl(): Uri = Uri.EMPTY
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = mapOf<String, String>()
    }

    @Test
    fun takePhotoThenSaveAndShareIt() {
        // An 8 × 6 surface keeps the captured frame tiny.
        val renderer = renderer()
        renderer.setSize(8, 6)
        view(R.id.camera).performClick()
        // the renderer's next frame is the photo
        await { renderer.addTrackPending }
        // Draws one frame by hand from texture 1 with the FBO vertex and texture-coordinate
        // buffers; this frame becomes the photo, and the capture screen opens.
        renderer.draw(1, null, GlUtils.toFloatBuffer(RenderConfig.fboVertexData), GlUtils.toFloatBuffer(RenderConfig.fboTexCoordData_0))
        await { camera.viewModel.lastFragmentTag == CameraActivity.TAG_FRAGMENT_IMAGE_CAPTURE }

        // The save goes through the write-storage permission and the media store, and the first
        // insert is expected at id 1 of the image collection.
        shadowOf(camera.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val bytes = ByteArrayOutputStream()
        shadowOf(camera.contentResolver).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), bytes)
        tap(view(R.id.save_button)) { bytes.size() > 0 }
        // Exactly one row is inserted, in the Pictures folder.
        val saved = shadowOf(camera.contentResolver).insertStatements.single().contentValues
        assertEquals("Pictures", saved.getAsString("relative_path"))
        // the bytes' format, the name and the MIME type agree
        assertEquals(saved.getAsString("mime_type"), guessContentTypeFromName(saved.getAsString("_display_name")))
        // The saved bytes must carry the type that the name and the MIME column declare.
        assertEquals(saved.getAsString("mime_type"), guessContentTypeFromStream(bytes.toByteArray().inputStream()))
        // Share starts a chooser whose stream comes from the app's provider authority. The file
        // lives under filesDir/Media, and the provider's type must match the file's bytes.
        tap(view(R.id.share_button))
        val share = shadowOf(camera).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val photo = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.tallavia.makeupwizard.provider", photo.authority)
        assertEquals(camera.contentResolver.getType(photo), guessContentTypeFromStream(File(camera.filesDir, "Media/${photo.lastPathSegment}").inputStream().buffered()))
        // Three events are logged in order: taking, saving and sharing the photo.
        assertEquals(listOf("photo_took", "download content_type=photo", "share content_type=photo"), events())
    }

    @Test
    fun backLeavesOverlaysFirstThenMenus() {
        // A colour is picked and search is opened over the Lipstick menu.
        openProducts()
        openCategory(0)
        tap(rows(R.id.ColorList)[1])
        tap(view(R.id.searchButton))
        // The first back closes the search overlay.
        back()
        assertEquals(0, camera.supportFragmentManager.backStackEntryCount)
        openProductList()
        tap(rows(R.id.product_list)[0])
        // Back on the product detail returns to the product list, and the next back closes the
        // list.
        back()
        assertEquals(ProductListFragment.FRAGMENT_PRODUCT_LIST, camera.viewModel.lastFragmentTag)
        back()
        assertEquals(0, camera.supportFragmentManager.backStackEntryCount)
        assertEquals("LipstickFragment", destination())
        // After the overlays, back leaves the menus: Lipstick, then products, then looks, where
        // the back button hides; the last back finishes the activity.
        back()
        assertEquals("ProductsFragment", destination())
        back()
        assertEquals("LooksFragment", destination())
        assertEquals(View.GONE, view(R.id.back).visibility)
        back()
        assertTrue(camera.isFinishing)
    }

    @Test
    fun aFailedLoadShowsTheErrorDialog() {
        // With the server down, showing the screen again fetches the look tags again, that request
        // fails, and the error dialog appears with the loader hidden.
        StubServer.down = true
        // the screen is shown again: the look tags are fetched again
        camera.viewModel.emitState(CameraState.InitialState)
        await { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Something went wrong. Please try again.", shadowOf(dialog).message)
        assertEquals(View.GONE, view(R.id.loader).visibility)
    }
}
