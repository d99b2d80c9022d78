package com.tallavia.makeupwizard.ui.camera

import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.tallavia.makeupwizard.R
import com.tallavia.makeupwizard.data.database.entities.ConceptProduct
import com.tallavia.makeupwizard.data.domain.LookTag
import com.tallavia.makeupwizard.ui.camera.bottommenus.looks.LooksFragment
import com.tallavia.makeupwizard.ui.camera.overviewmenu.ColorListAdapter
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class CameraScreensTest {
    private lateinit var activity: CameraTestActivity

    @Before
    fun setUp() {
        StubServer.start()
        startTryOnSdk()
        activity = Robolectric.buildActivity(CameraTestActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        activity.graph.database.close()
    }

    /** Whether each look row (the rows between the products row and the clear row) shows the selection ring. */
    private fun lookSelection(list: RecyclerView): List<Boolean> {
        list.measure(0, 0)
        list.layout(0, 0, 2000, 200)
        return (1 until list.adapter!!.itemCount - 1).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.imageSelector).isVisible
        }
    }

    private fun tap(list: RecyclerView, position: Int, id: Int = View.NO_ID) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        lookSelection(list)
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        (if (id == View.NO_ID) row else row.findViewById(id)).performClick()
    }

    @Test
    fun theLookPickedInAFilteredListIsSelectedAgainAfterAReload() {
        val looks = activity.findViewById<RecyclerView>(R.id.looksList)
        val tags = activity.findViewById<RecyclerView>(R.id.filterList)
        await { looks.adapter!!.itemCount == 4 && tags.adapter!!.itemCount == 4 }
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.bottomNavHost)!!
            .childFragmentManager.primaryNavigationFragment as LooksFragment

        fragment.onLookFilterSelected(LookTag("day"))
        await { looks.adapter!!.itemCount == 3 }
        // Fresh Day, the only look of the tag, is picked, cleared and picked again, a second apart
        tap(looks, 1)
        tap(looks, 2, R.id.clearLook)
        tap(looks, 1)

        // the screen is shown again (CameraActivity does this on resume): all looks, the picked one selected
        val states = mutableListOf<CameraState>()
        activity.viewModel.state.observeForever { states.add(it) }
        activity.viewModel.emitState(CameraState.InitialState)
        await { looks.adapter!!.itemCount == 4 && states.any { it is CameraState.LookTagsData } }
        assertEquals(listOf(false, true), lookSelection(looks))
    }

    @Test
    fun productDetailColoursRingTheShownProduct() {
        val adapter = ColorListAdapter(listOf(ConceptProduct("1", "#FF0000", "Red"), ConceptProduct("2", "#00FF00", "Green")))
        adapter.currentProductId("2")
        val parent = FrameLayout(activity)
        val rows = (0..1).map { position ->
            adapter.createViewHolder(parent, 0).also { adapter.bindViewHolder(it, position) }.itemView
        }
        assertEquals(listOf(false, true), rows.map { it.findViewById<View>(R.id.color_selector).isVisible })
    }
}
