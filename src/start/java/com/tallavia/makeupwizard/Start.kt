package com.tallavia.makeupwizard

import android.app.Activity
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

/**
 * The host's part of starting the app; Robolectric is its host here. With the stub server running, it launches the
 * launcher activity as Android does, opens each activity that the shown one starts, lets the app's work settle and
 * prints what the screen shows. The README's start command runs it; the tests start the app through it too.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        println(screen(launch()))
    }

    companion object {
        /** Starts the app at its launcher activity and returns the activity it ends up showing. */
        @Suppress("UNCHECKED_CAST")
        fun launch(): Activity {
            StubServer.start()
            // Android creates the manifest's content providers as the app starts (Robolectric only when asked for one),
            // each time in a new process: FileProvider's paths, cached per process, must be those of this start's files
            FileProvider::class.java.getDeclaredField("sCache").run { isAccessible = true; (get(null) as HashMap<*, *>).clear() }
            val app = RuntimeEnvironment.getApplication()
            for (provider in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers) {
                Robolectric.setupContentProvider(Class.forName(provider.name) as Class<ContentProvider>)
            }
            return follow(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        }

        /** Opens the app's activities that the given one started, one after the other, and returns the last. */
        @Suppress("UNCHECKED_CAST")
        fun follow(activity: Activity): Activity {
            // the launcher shows nothing while it routes and syncs: it has settled once it has opened the next screen
            settle(activity, 60) { activity !is SplashActivity || shadowOf(activity).peekNextStartedActivity() != null }
            // The app's own screens are opened; a system screen, such as the permission request, is not.
            val next = shadowOf(activity).peekNextStartedActivity()
            if (next?.component?.packageName != activity.packageName) return activity
            shadowOf(activity).nextStartedActivity
            val type = Class.forName(next.component!!.className) as Class<Activity>
            return follow(Robolectric.buildActivity(type, next).setup().get())
        }

        /**
         * Runs the main thread's work, frames included, until the activity's screen stays the same for a second and
         * done holds.
         */
        fun settle(activity: Activity, maxSeconds: Long = 20, done: () -> Boolean = { true }) {
            val looper = shadowOf(Looper.getMainLooper())
            var last = ""
            var quiet = 0
            val deadline = System.currentTimeMillis() + maxSeconds * 1000
            while ((quiet < 10 || !done()) && System.currentTimeMillis() < deadline) {
                looper.idleFor(Duration.ofMillis(100))
                Thread.sleep(100)
                val now = screen(activity)
                quiet = if (now == last) quiet + 1 else 0
                last = now
            }
        }

        /** The activity, its shown navigation destination and the texts that are on screen. */
        fun screen(activity: Activity): String {
            val destination = (activity as? FragmentActivity)?.supportFragmentManager?.fragments
                ?.filterIsInstance<NavHostFragment>()
                ?.mapNotNull { it.navController.currentDestination?.label }
                ?.joinToString(", ")
            val texts = mutableListOf<String>()
            collect(activity.window.decorView, texts)
            return "Screen: ${activity.javaClass.simpleName}" +
                (if (destination.isNullOrEmpty()) "" else " ($destination)") +
                texts.joinToString("") { "\n  $it" }
        }

        private fun collect(view: View, texts: MutableList<String>) {
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
        }
    }
}
