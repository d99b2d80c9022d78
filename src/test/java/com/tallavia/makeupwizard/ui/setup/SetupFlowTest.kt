/*
 * Drives the setup flow through Robolectric: the market list, its error and empty views, picking a
 * market, the onboarding pages, and the hand-off to the camera. Start.launch opens the app and
 * Start.settle waits for pending work. Helpers read the nav host's current destination label and
 * the market rows, where a row's child 0 is its flag image and child 1 its name. pickMarket clicks
 * a row, then settles with a longer limit for the sync that follows. What the app stored is read
 * back through a separate preference storage, and the server's outage flag is cleared after every
 * test.
 */
package com.tallavia.makeupwizard.ui.setup

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.tallavia.makeupwizard.R
import com.tallavia.makeupwizard.SetupActivity
import com.tallavia.makeupwizard.Start
import com.tallavia.makeupwizard.dagger.DatabaseModule
import com.tallavia.makeupwizard.data.prefs.SharedPreferenceStorage
import com.tallavia.makeupwizard.ui.camera.CameraActivity
import com.tallavia.makeupwizard.ui.selectmarket.MarketListState
import com.tallavia.makeupwizard.ui.selectmarket.SelectMarketFragment
import com.tallavia.makeupwizard.util.customview.ORViewPager
import com.tallavia.makeupwizard.util.customview.RetryView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class SetupFlowTest {
    /**
     * A storage over the same application context, used to read what the app wrote during the
     * flow.
     */
    private val preferences = SharedPreferenceStorage(RuntimeEnvironment.getApplication())

    @After
    fun serverUp() {
        // Clears the outage flag even when a test failed before clearing it itself, so the next
        // test starts with the server answering.
        StubServer.down = false
    }

    /**
     * Expects exactly one NavHostFragment. The label is null when there is no current destination.
     */
    private fun Activity.destination() = (this as FragmentActivity).supportFragmentManager.fragments
        .filterIsInstance<NavHostFragment>().single().navController.currentDestination?.label

    private fun Activity.markets() = findViewById<RecyclerView>(R.id.market_list)

    /**
     * Counts only the rows the RecyclerView has laid out as children, and reads each row's second
     * child as its name text.
     */
    private fun Activity.marketNames() = (0 until markets().childCount)
        .map { (markets().getChildAt(it) as? android.view.ViewGroup)?.getChildAt(1) as TextView }.map { it.text.toString() }

    /** Picks the market of the given row and waits for the sync that follows. */
    private fun pickMarket(activity: Activity, row: Int) {
        activity.markets().getChildAt(row).performClick()
        // Passes 60 to settle, where the other tests use its default limit.
        Start.settle(activity, 60)
    }

    @Test
    fun firstStartShowsTheMarketList() {
        val activity = Start.launch()
        assertTrue(activity is SetupActivity)
        assertEquals("SelectMarketFragment", activity.destination())
        // Names are compared in the order the list shows them.
        assertEquals(listOf("Česká republika", "Sverige", "United kingdom"), activity.marketNames())
        // each market's own flag, not the grey placeholder
        assertEquals(listOf("cz", "se", "gb"), (0 until activity.markets().childCount).map { activity.resources.getResourceEntryName(
            shadowOf(((activity.markets().getChildAt(it) as ViewGroup).getChildAt(0) as ImageView).drawable).createdFromResId) })
    }

    @Test
    fun marketErrorShowsRetryAndRetryReloads() {
        StubServer.start()
        // The server is started but answers as down, so the market request made on launch fails
        // and the retry view appears.
        StubServer.down = true
        val activity = Start.launch()
        val retry = activity.findViewById<RetryView>(R.id.market_list_view_error)
        assertEquals(View.VISIBLE, retry.visibility)
        // The retry view shows the generic error message, not the server's text.
        assertEquals(activity.getString(R.string.error_somethingWrong), retry.findViewById<TextView>(R.id.tv_message).text)

        // The outage ends before the click, so the request the retry makes succeeds.
        StubServer.down = false
        retry.performClick()
        Start.settle(activity)
        // After a successful reload the retry view is gone and all 3 markets are listed.
        assertEquals(View.GONE, retry.visibility)
        assertEquals(3, activity.marketNames().size)
    }

    @Test
    fun noMarketsShowTheEmptyView() {
        val activity = Start.launch()
        // The activity's only fragment is the nav host, and its child fragment manager holds the
        // market list fragment.
        val fragment = (activity as FragmentActivity).supportFragmentManager.fragments.single()
            .childFragmentManager.fragments.single() as SelectMarketFragment
        // EmptyData is pushed straight into the view model's state, without a server answer.
        fragment.viewModel.emitState(MarketListState.EmptyData)
        Start.settle(activity)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.market_list_view_empty).visibility)
        // The list is hidden while the empty view is shown.
        assertEquals(View.GONE, activity.markets().visibility)
    }

    @Test
    fun pickingAMarketStoresItSyncsAndOpensOnboarding() {
        val activity = Start.launch()
        // Row 1 is Sverige in the order checked above.
        pickMarket(activity, 1)
        assertEquals("sv-SE", preferences.marketLocale)
        // For sv-SE the stored device locale is "se".
        assertEquals("se", preferences.deviceLocale)
        // Translations for the picked market were synced and stored.
        assertEquals("Läppar", preferences.getTranslation("category_lips"))
        // A database built through the module reads what the sync stored.
        val database = DatabaseModule().provideDatabase(RuntimeEnvironment.getApplication())
        // The query runs on the IO dispatcher, off the test's main thread, and runBlocking waits
        // for its result.
        assertNotNull(runBlocking(Dispatchers.IO) { database.getProductDao().getProductFromProductCode("38900") })
        assertEquals("OnboardingFragment", activity.destination())
        assertEquals("Try on makeup", activity.findViewById<TextView>(R.id.title).text)
        // back from the first step shows the markets again, and another can be picked
        activity.onBackPressed()
        // Back from the first onboarding step returns to the market list, where the rows are laid
        // out again.
        Start.settle(activity)
        assertEquals(listOf("Česká republika", "Sverige", "United kingdom"), activity.marketNames())
        pickMarket(activity, 0)
        // Picking a second market replaces the stored locale, with row 0 giving cs-CZ.
        assertEquals("cs-CZ", preferences.marketLocale)
        assertEquals("OnboardingFragment", activity.destination())
    }

    @Test
    fun onboardingPagesForwardAndBackThenFinishOpensTheCamera() {
        val activity = Start.launch()
        pickMarket(activity, 0)
        val pager = activity.findViewById<ORViewPager>(R.id.view_pager)
        // next advances the pager by one page.
        activity.findViewById<View>(R.id.next).performClick()
        Start.settle(activity)
        assertEquals(1, pager.currentItem)
        // Back on page 1 goes back one page instead of leaving onboarding.
        activity.onBackPressed()
        Start.settle(activity)
        assertEquals(0, pager.currentItem)
        // Jumps straight to page 2, where the final button is pressed.
        pager.currentItem = 2
        Start.settle(activity)
        activity.findViewById<View>(R.id.next_final).performClick()
        assertTrue(preferences.onboardingSeen)
        // nextStartedActivity holds the intent the activity started, and its component names the
        // camera activity.
        assertEquals(CameraActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun skipEndsOnboarding() {
        val activity = Start.launch()
        pickMarket(activity, 0)
        // skip on the first page ends onboarding the same way as the final button does.
        activity.findViewById<View>(R.id.skip).performClick()
        assertTrue(preferences.onboardingSeen)
        assertEquals(CameraActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun startAfterOnboardingOpensTheCameraDirectly() {
        // With a market and onboarding both stored, launch skips setup.
        preferences.marketLocale = "sv-SE"
        preferences.onboardingSeen = true
        // the splash, which shows nothing, syncs the catalogue from a slow server before it opens the camera
        StubServer.start()
        // The delay makes the splash's catalogue sync slow. The finally block resets it even if
        // the assertion fails, so later tests are not slowed.
        StubServer.delay = 1500
        try {
            assertTrue(Start.launch() is CameraActivity)
        } finally {
            StubServer.delay = 0
        }
    }
}
