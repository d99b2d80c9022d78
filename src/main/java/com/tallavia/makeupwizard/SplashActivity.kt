package com.tallavia.makeupwizard

import android.content.Intent
import android.os.Bundle
import com.tallavia.makeupwizard.data.prefs.PreferenceStorage
import com.tallavia.makeupwizard.data.repositories.ProductRepository
import com.tallavia.makeupwizard.ui.camera.CameraActivity
import dagger.android.DaggerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject

/**
 * The launcher. Until a market is chosen and onboarding was seen it opens the set-up flow; after that it refreshes
 * the product catalogue when it is out of date and opens the camera screen.
 */
class SplashActivity : DaggerActivity() {
    @Inject
    lateinit var preferenceStorage: PreferenceStorage

    @Inject
    lateinit var productRepository: ProductRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (preferenceStorage.marketLocale == null || !preferenceStorage.onboardingSeen) {
            startActivity(Intent(this, SetupActivity::class.java))
            finish()
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) { productRepository.syncProducts() }
            startActivity(Intent(this@SplashActivity, CameraActivity::class.java))
            finish()
        }
    }
}
