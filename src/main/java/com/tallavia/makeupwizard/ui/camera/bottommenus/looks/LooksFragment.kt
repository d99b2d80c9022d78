/*
 * Shows the camera screen's looks list and a row of tag filters, both driven by CameraViewModel
 * states. onViewCreated emits InitialState, whose render clears the selected products and asks the
 * view model for looks. LooksData then hides the loader, keeps the looks in allLooks, fills the
 * list and requests the filter tags. LookTagsData fills the sorted filter row, selects the first
 * filter and reselects the look at latestSelectedLook. List taps go to onLookItemSelected, and
 * filter taps rebuild the list from allLooks.
 */
package com.tallavia.makeupwizard.ui.camera.bottommenus.looks

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.tallavia.makeupwizard.R
import com.tallavia.makeupwizard.architecture.ReactiveFragment
import com.tallavia.makeupwizard.data.analytics.SharedFirebaseAnalytics
import com.tallavia.makeupwizard.data.domain.Look
import com.tallavia.makeupwizard.data.domain.LookItemType
import com.tallavia.makeupwizard.data.domain.LookListItem
import com.tallavia.makeupwizard.data.domain.LookTag
import com.tallavia.makeupwizard.data.prefs.SharedPreferenceStorage
import com.tallavia.makeupwizard.ui.camera.CameraState
import com.tallavia.makeupwizard.ui.camera.CameraViewModel
import com.tallavia.makeupwizard.util.getString
import com.tallavia.makeupwizard.util.imageloader.GlideImageLoader
import javax.inject.Inject

class LooksFragment : ReactiveFragment<CameraState, CameraViewModel>(), ItemSelectedListener,
    LookFilterSelectedListener {


    override val layoutResId = R.layout.fragment_looks
    override val viewModelClass = CameraViewModel::class.java

    /**
     * Lazy, so the injected imageLoader is read only when onViewCreated first touches the adapter.
     */
    private val looksAdapter: LooksAdapter by lazy { LooksAdapter(this, imageLoader) }
    private val looksFilterAdapter: LooksFilterAdapter by lazy {
        LooksFilterAdapter(
            requireContext().applicationContext,
            R.string.main_allButtonText,
            sharedPreferenceStorage,
            this
        )
    }

    /**
     * Holds the unfiltered looks from the last LooksData state, so filtering and index lookups
     * never depend on what the adapter currently shows.
     */
    private var allLooks = listOf<Look>()
    /**
     * Index into allLooks that is reselected when tags arrive. Products and clear set it to 0, so
     * the first look is reselected after them.
     */
    private var latestSelectedLook: Int = 0

    @Inject
    lateinit var sharedPreferenceStorage: SharedPreferenceStorage

    @Inject
    lateinit var imageLoader: GlideImageLoader

    @Inject
    lateinit var firebaseAnalytics : SharedFirebaseAnalytics


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.filterList).adapter = looksFilterAdapter
        requireView().findViewById<RecyclerView>(R.id.looksList).adapter = looksAdapter
        // Starts the load chain that render handles one state at a time.
        viewModel.emitState(CameraState.InitialState)
    }

    private fun populateLooks() {
        viewModel.loadLooks()
    }

    override fun onLookItemSelected(lookListItem: LookListItem, position: Int) {

        when (lookListItem.lookItemType) {
            LookItemType.PRODUCTS_MENU -> {
                latestSelectedLook = 0
                findNavController().navigate(R.id.action_looksFragment_to_productsFragment)
            }
            LookItemType.LOOK_ITEM -> {
                lookListItem.look?.let {
                    it.name?.let {
                        firebaseAnalytics.selectLook(it)
                    }
                    viewModel.onLookSelect(it)
                    // Kept as an index into allLooks rather than the adapter position, because
                    // positions in a filtered list differ from those in allLooks.
                    latestSelectedLook = allLooks.indexOf(it)

                }
            }
            LookItemType.CLEAR_LOOKS -> {
                latestSelectedLook = 0
                viewModel.onClearLook(true)
                looksAdapter.clearSelection()

            }
        }
    }

    /**
     * Matching the localized "all" text shows every look. Any other tag keeps only the looks whose
     * tags contain it: with the tag "Evening", only looks tagged "Evening" stay.
     */
    override fun onLookFilterSelected(lookFilter: LookTag) {
        if (lookFilter.tag == getString(
                sharedPreferenceStorage, requireContext().applicationContext,
                R.string.main_allButtonText
            )
        ) {
            looksAdapter.submitList(allLooks.map { LookListItem(it) }.toMutableList())
        } else
            looksAdapter.submitList(allLooks.filter { it.tags.contains(lookFilter.tag) }.map { LookListItem(it) }
                .toMutableList())
    }

    override fun render(state: CameraState) {
        when (state) {
            is CameraState.LooksData -> {
                requireView().findViewById<View>(R.id.loader).visibility = View.GONE
                // Tag loading is requested only after looks arrive, and its LookTagsData state
                // later reselects a look from allLooks.
                viewModel.loadLooksFilter()
                allLooks = state.looks
                looksAdapter.submitList(state.looks.map { LookListItem(it) }.toMutableList())
            }

            is CameraState.LookTagsData -> {
                // The sorted list is submitted and then fully refreshed before the first filter is
                // selected.
                looksFilterAdapter.submitList(state.looks.sortedBy { it.tag }.toMutableList())
                looksFilterAdapter.notifyDataSetChanged()
                looksFilterAdapter.selectFirstFilter()
                // For example, latestSelectedLook 2 with five looks selects the third look. An
                // index at or past the list size selects nothing.
                selectLastSelectedLook(latestSelectedLook)
            }

            is CameraState.InitialState -> {
                viewModel.removeSelectedProducts(false)
                populateLooks()
            }
        }
    }

    fun selectFirstLook() {
        if (allLooks.isEmpty()) return
        looksAdapter.setSelectionIndicator(allLooks.first().id)
        viewModel.onLookSelect(allLooks.first())
    }

    private fun selectLastSelectedLook(lastSelectedIndex: Int) {
        if (allLooks.isEmpty() || allLooks.size <= lastSelectedIndex) return
        looksAdapter.setSelectionIndicator(allLooks[lastSelectedIndex].id)
        viewModel.onLookSelect(allLooks[lastSelectedIndex])
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapters are lazy fields of the fragment and outlive its view, so they are detached
        // from the RecyclerViews here.
        requireView().findViewById<RecyclerView>(R.id.looksList)?.adapter = null
        requireView().findViewById<RecyclerView>(R.id.filterList)?.adapter = null
    }
}
