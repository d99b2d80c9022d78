package com.tallavia.makeupwizard

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The host of the set-up flow: market selection, then onboarding (res/xml/setup_graph.xml).
 */
class SetupActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setup)
    }
}
