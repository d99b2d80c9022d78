/*
 * Drives the app suite widget under Robolectric: a container downloads a country's apps from the
 * stub server and publishes them through LiveData that the widget observes, after which the
 * widget's list is laid out so its rows can be inspected by title. The init block prepares every
 * test: it registers Picasso's provider, points the backend configuration at the stub server,
 * installs the catalogue package so its row shows as installed, and attaches the widget to the
 * activity. Asynchronous work, the download and the reads of stored data, is awaited by idling the
 * main looper in a polling loop.
 */
package cz.mitalor.tallavia.appsuite

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.squareup.picasso.PicassoProvider
import cz.mitalor.oriflameappsuite.R
import cz.mitalor.oriflamebackend.api.error.ServerError
import cz.mitalor.oriflamebackend.atStubServer
import cz.mitalor.oriflamebackend.libImplementation.TallaviaBackendLibraryImpl
import cz.mitalor.tallavia.appsuite.data.model.AppItemsAndLabels
import cz.mitalor.tallavia.appsuite.data.model.ConfigModel
import cz.mitalor.tallavia.appsuite.ui.listener.DefaultAppSuiteClickListener
import cz.mitalor.tallavia.appsuite.ui.view.AppSuiteContainerView
import cz.mitalor.tallavia.appsuite.ui.view.AppSuiteContainerWithEmptyItemsLabel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppSuiteWidgetTest {
    /**
     * setup() takes the activity through create, start and resume, so it can host views and start
     * intents.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val widget = AppSuiteContainerWithEmptyItemsLabel(activity)

    init {
        // the provider that the manifest declares for Picasso, which the host does not start
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // Only the configuration this call leaves behind matters; the returned library is not
        // kept.
        TallaviaBackendLibraryImpl().atStubServer()
        // Installing only the catalogue is what makes its row offer Open while the business row
        // offers Download.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = CATALOGUE })
        activity.setContentView(widget)
    }

    /**
     * Polls up to 500 times, idling the main looper before each check and sleeping 10 ms after a
     * miss, so it gives up after about five seconds.
     */
    private fun waitUntil(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    /** Downloads the country's apps into a new container, shown by the widget; returns the rows by title. */
    private fun download(country: String): Map<String, View> {
        // The package listed here does not appear among the rows, leaving two of the three apps
        // the stub serves for cs-CZ.
        val container = TallaviaAppSuiteContainer.build(activity, ConfigModel(country, listOf("com.tallavia.makeupwizard")))
        // observeForever needs no lifecycle owner; the widget itself observes, so it refreshes
        // whenever the container publishes.
        container.appItemsAndLabelsLiveData.observeForever(widget)
        var done = false
        // Errors are rethrown rather than ignored.
        container.downloadData({ done = true }, { throw it })
        val list = widget.findViewById<AppSuiteContainerView>(R.id.rw_app_suite_container)
        // Both the success callback and the adapter's two items are awaited, since the list fills
        // after the data is published.
        waitUntil { done && list.adapter?.itemCount == 2 }
        // An explicit measure and layout at 1080 by 1920 makes the list create its row views,
        // which getChildAt then reads.
        widget.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        widget.layout(0, 0, 1080, 1920)
        // Rows are keyed by title text, so two rows with one title would keep only the last.
        return (0 until list.childCount).map { list.getChildAt(it) }
                .associateBy { it.findViewById<TextView>(R.id.tw_app_title).text.toString() }
    }

    @Test
    fun downloadsMarksInstalledDropsBlacklistedStoresAndShows() {
        val rows = download("cs-CZ")
        assertEquals(setOf("Katalog", "Business"), rows.keys)
        val catalogue = rows.getValue("Katalog")
        assertEquals(View.VISIBLE, catalogue.findViewById<Button>(R.id.btn_app_bottom_open).visibility)
        assertEquals("Otevřít", catalogue.findViewById<Button>(R.id.btn_app_bottom_open).text)
        assertEquals(View.GONE, catalogue.findViewById<Button>(R.id.btn_app_bottom_download).visibility)
        val business = rows.getValue("Business")
        assertEquals(View.VISIBLE, business.findViewById<Button>(R.id.btn_app_bottom_download).visibility)
        // A missing app's open button is INVISIBLE and keeps its space, while an installed app's
        // download button is GONE.
        assertEquals(View.INVISIBLE, business.findViewById<Button>(R.id.btn_app_bottom_open).visibility)
        assertEquals(View.GONE, widget.findViewById<TextView>(R.id.tv_no_items).visibility)

        // what the download stored in Room: a new container reads it without downloading
        var stored: AppItemsAndLabels? = null
        TallaviaAppSuiteContainer.build(activity, ConfigModel("cs-CZ")).appItemsAndLabelsLiveData.observeForever { stored = it }
        waitUntil { stored != null }
        // Installed state is stored per package: only the catalogue was installed in init.
        assertEquals(listOf(CATALOGUE to true, "com.tallavia.business" to false), stored!!.apps.map { it.packageName to it.isInstalled })
        assertEquals("Naše aplikace", stored!!.labels.title)
    }

    @Test
    fun downloadOpenAndShareStartTheirIntents() {
        val packageManager = shadowOf(activity.packageManager)
        // These resolve infos give the package manager a launcher activity for the catalogue and a
        // plain text share target, so the clicks below can start them.
        packageManager.addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(CATALOGUE),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = CATALOGUE; name = "$CATALOGUE.Main" } })
        packageManager.addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("text/plain"),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.share"; name = "com.share.Send" } })
        widget.clickListener = DefaultAppSuiteClickListener(activity)
        val rows = download("cs-CZ")
        // The shadow records each started intent; nextStartedActivity hands them back in order,
        // one per call.
        val started = shadowOf(activity)

        rows.getValue("Business").findViewById<Button>(R.id.btn_app_bottom_download).performClick()
        // With a store app present, the download button opens the market URI.
        assertEquals("market://details?id=com.tallavia.business", started.nextStartedActivity.dataString)
        rows.getValue("Katalog").findViewById<Button>(R.id.btn_app_bottom_open).performClick()
        assertEquals(CATALOGUE, started.nextStartedActivity.`package`)
        rows.getValue("Katalog").findViewById<Button>(R.id.btn_app_share).performClick()
        with(started.nextStartedActivity) {
            assertEquals(Intent.ACTION_SEND to "text/plain", action to type)
            assertEquals("https://play.google.com/store/apps/details?id=$CATALOGUE", getStringExtra(Intent.EXTRA_TEXT))
        }

        // no store app: the download falls back to the web link
        shadowOf(activity.application).checkActivities(true)
        packageManager.addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/apps/details?id=com.tallavia.business")),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.browser"; name = "com.browser.View" } })
        rows.getValue("Business").findViewById<Button>(R.id.btn_app_bottom_download).performClick()
        assertEquals("https://play.google.com/store/apps/details?id=com.tallavia.business", started.nextStartedActivity.dataString)
    }

    @Test
    fun aFailedDownloadReportsItsError() {
        var error: Throwable? = null
        // The success callback fails the test, so de-DE must end in the error callback; it arrives
        // asynchronously, hence the wait.
        TallaviaAppSuiteContainer.build(activity, ConfigModel("de-DE")).downloadData({ fail("no apps for de") }, { error = it })
        waitUntil { error != null }
        assertTrue(error is ServerError)
    }

    private companion object {
        const val CATALOGUE = "com.tallavia.catalogue"
    }
}
