package com.tallavia.makeupwizard.ui.camera

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.tallavia.makeupwizard.R
import com.tallavia.makeupwizard.data.DataGraph
import com.tallavia.makeupwizard.data.analytics.SharedFirebaseAnalytics
import com.tallavia.makeupwizard.data.mappers.ProductMapper
import com.tallavia.makeupwizard.ui.camera.bottommenus.looks.LooksFragment
import com.tallavia.makeupwizard.util.imageloader.GlideImageLoader
import com.elmera.trycore.ShiShiSdk
import com.tallavia.makeupwizard.util.serverUrl
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector
import io.realm.Realm
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * Shows the camera screen's layout, whose bottom menus are the screens under test, and injects them by hand in
 * place of the Dagger graph (CameraActivity itself needs the camera view, which is not in the build).
 */
class CameraTestActivity : AppCompatActivity(), HasAndroidInjector {
    lateinit var graph: DataGraph
    lateinit var viewModel: CameraViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        graph = DataGraph(application)
        viewModel = CameraViewModel(Dispatchers.Main, Dispatchers.IO, graph.looks, graph.products, ProductMapper())
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera)
    }

    override fun androidInjector() = AndroidInjector<Any> {
        if (it is LooksFragment) {
            it.viewModelFactory = object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModel as T
            }
            it.sharedPreferenceStorage = graph.preferences
            it.imageLoader = GlideImageLoader()
            it.firebaseAnalytics = SharedFirebaseAnalytics(this)
        }
    }
}

/** Runs the main looper until done, for at most ten seconds. */
fun await(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        ShadowLooper.idleMainLooper()
        Thread.sleep(10)
    }
}

/** The try-on SDK as CameraActivity starts it, on the stub server's try-on service. */
fun startTryOnSdk() {
    val context = RuntimeEnvironment.getApplication()
    Realm.init(context)
    var ready = false
    ShiShiSdk.initialize(context, Realm.getDefaultInstance(), serverUrl("https://tryon-service.example"), false, null,
        { ready = true }, { throw it })
    await { ready }
}
