/*
 * Runs a product search screen with two lists: a wrapping list of tags and a list of matching
 * concepts. Brands load once from the view model and show as tags; typed text is searched through
 * the view model, and each result either replaces the tags with concepts or brings the brand tags
 * back. Tapping a brand tag swaps in category tags with that brand's counts, and tapping a
 * category loads concepts for that brand and category. Picking a concept fetches one product,
 * hands it to the view model for try-on and goes back. mSearchFilter carries the chosen brand,
 * category and search term between these callbacks, and the tag handlers rely on the brand
 * callback having filled listOfBrand and conceptCountEntityList first.
 */
package com.tallavia.makeupwizard.ui.camera.search

import android.content.Context.INPUT_METHOD_SERVICE
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView

import androidx.appcompat.widget.SearchView

import com.annimon.stream.Stream
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.tallavia.makeupwizard.R
import com.tallavia.makeupwizard.architecture.ReactiveFragment
import com.tallavia.makeupwizard.data.analytics.SharedFirebaseAnalytics
import com.tallavia.makeupwizard.data.database.entities.ConceptCountEntity
import com.tallavia.makeupwizard.data.domain.Concept
import com.tallavia.makeupwizard.data.prefs.SharedPreferenceStorage
import com.tallavia.makeupwizard.ui.camera.AppSuiteFragment
import com.tallavia.makeupwizard.ui.camera.CameraState
import com.tallavia.makeupwizard.ui.camera.CameraViewModel
import com.tallavia.makeupwizard.util.getString
import kotlinx.android.synthetic.main.fragment_search.*

import javax.inject.Inject

/**
 * Both adapters receive this fragment and call back into onTagSelected, onTagDeselected and
 * onProductSelected, so all user choices pass through here.
 */
class SearchFragment : ReactiveFragment<CameraState, CameraViewModel>(),
    OnTagSelectedListener,
    OnProductSelectedListener {

    @Inject
    lateinit var firebaseAnalytics: SharedFirebaseAnalytics

    @Inject
    lateinit var sharedPreferenceStorage: SharedPreferenceStorage

    /**
     * Brand tags built in the getBrands callback; their second value is always empty.
     */
    private lateinit var listOfBrand: ArrayList<SearchItem>
    /**
     * Per-brand counts kept from the same callback and read again when a brand tag is chosen, to
     * fill in the category counts.
     */
    private lateinit var conceptCountEntityList: List<ConceptCountEntity>
    /**
     * Category tags in the fixed order 0 to 8 of the companion constants. Labels come from
     * preference storage; each count starts at "0" until a brand is chosen.
     */
    private lateinit var listOfCategory: ArrayList<SearchItem>
    /**
     * Same order as listOfCategory, but taken from resources. A category tag's position selects
     * the entry used as the filter value and the analytics label.
     */
    private lateinit var listOfCategoryInternationalName: ArrayList<String>

    override val viewModelClass: Class<CameraViewModel> = CameraViewModel::class.java

    override val layoutResId: Int = R.layout.fragment_search

    /**
     * Shared filter state. brand and category drive the tag flow; search is set only when a text
     * search returns results, and onProductSelected reads it.
     */
    private val mSearchFilter = SearchFilter(null, null, null)
    private val searchAdapter by lazy { SearchAdapter(this) }
    private val searchResultAdapter by lazy { SearchResultAdapter(this) }
    private var listOfResult: List<Concept> = listOf()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here and removed in onDestroyView, so the tag exists only while the view
        // does.
        viewModel.addFragmentTag("fragment_search")
        search_view.queryHint =
            sharedPreferenceStorage.getString(requireContext().applicationContext, R.string.search_searchFieldHint)

        // The order here must match listOfCategory, because onTagSelected maps a tapped position
        // straight into this list.
        listOfCategoryInternationalName = arrayListOf(
            getString(R.string.category_lips),
            getString(R.string.category_foundation),
            getString(R.string.category_eyeshadow),
            getString(R.string.category_blush),
            getString(R.string.category_mascara),
            getString(R.string.category_eyeliner),
            getString(R.string.category_eyebrow),
            getString(R.string.category_lipliner),
            getString(R.string.category_contour)
        )

        listOfCategory = arrayListOf(
            SearchItem(sharedPreferenceStorage.getString(requireContext().applicationContext, R.string.category_lips), "0"),
            SearchItem(sharedPreferenceStorage.getString(requireContext().applicationContext, R.string.category_foundation), "0"),
            SearchItem(sharedPreferenceStorage.getString(requireContext().applicationContext, R.string.category_eyeshadow), "0"),
            SearchItem(sharedPreferenceStorage.getString(requireContext().applicationContext, R.string.category_blush), "0"),
            SearchItem(sharedPreferenceStorage.getString(requireContext().applicationContext, R.string.category_mascara), "0"),
            SearchItem(sharedPreferenceStorage.getString(requireContext().applicationContext, R.string.category_eyeliner), "0"),
            SearchItem(sharedPreferenceStorage.getString(requireContext().applicationContext, R.string.category_eyebrow), "0"),
            SearchItem(sharedPreferenceStorage.getString(requireContext().applicationContext, R.string.category_lipliner), "0"),
            SearchItem(sharedPreferenceStorage.getString(requireContext().applicationContext, R.string.category_contour), "0")
        )

        // The flexbox manager lays out tags in rows from left to right and wraps them. Fixed size
        // is off because the list switches between brand tags and category tags.
        search_recyclerview.setHasFixedSize(false)
        val flex = FlexboxLayoutManager(requireContext())
        flex.flexDirection = FlexDirection.ROW
        flex.justifyContent = JustifyContent.FLEX_START

        search_recyclerview.layoutManager = flex
        search_recyclerview.adapter = searchAdapter

        search_result_recyclerview.adapter = searchResultAdapter

        search_view.setOnQueryTextListener(onQueryTextListener())

        appsuite_button.setOnClickListener {
            firebaseAnalytics.selectAppSuite()

            requireActivity().supportFragmentManager.
                beginTransaction().
                replace(R.id.fragment_frame_layout,
                    AppSuiteFragment(),
                    "fragment_app_suite").
                addToBackStack("fragment_app_suite").
                commit()
        }

        close_button.setOnClickListener {
            requireActivity().onBackPressed()
        }

        // The SearchView's own clear button is found by its appcompat id, so that clearing also
        // empties the results, resets all three filter fields and restores the brand tags.
        val closeButton: ImageView =
            search_view.findViewById<View>(R.id.search_close_btn) as ImageView
        closeButton.setOnClickListener {
            listOfResult = listOf()
            mSearchFilter.brand = null
            mSearchFilter.category = null
            mSearchFilter.search = null
            searchResultAdapter.submitList(listOfResult)
            searchAdapter.submitList(listOfBrand)
            // Clears the text with the listener detached, so onQueryTextChange does not run a
            // second reset or a search.
            setQueryWithoutTriggeringListener("")
        }

        // Entries with an empty brand name are skipped. For example, entities named "A", "" and
        // "B" give two tags, "A" and "B".
        viewModel.getBrands { it ->
            conceptCountEntityList = it
            listOfBrand = arrayListOf()
            (conceptCountEntityList as ArrayList<ConceptCountEntity>).forEach { it2 ->
                if (it2.brandName.isNotEmpty()) {
                    listOfBrand.add(SearchItem(it2.brandName, ""))
                }
            }
            searchAdapter.submitList(listOfBrand)
        }
    }

    /**
     * Submit and change follow the same rule: blank text restores the brand tags, and any other
     * text starts a search. Both return false, so SearchView also runs its default handling. Each
     * call builds a new listener, and setQueryWithoutTriggeringListener relies on that to reattach
     * one.
     */
    private fun onQueryTextListener(): SearchView.OnQueryTextListener =
        object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                if (query.isNullOrBlank()) {
                    showDefaultBrandState()
                    return false
                } else {
                    performSearch(query)
                    return false
                }
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                if (newText.isNullOrBlank()) {
                    showDefaultBrandState()
                    return false
                } else {
                    performSearch(newText)
                    return false
                }

            }
        }

    /**
     * Runs on every text change and logs each term. A digits-only term such as "12345" is looked
     * up as a product id, and one such as "rouge" as text. Both kinds of result go through
     * handleSearchResult.
     */
    private fun performSearch(searchTerm: String?) {
        if (searchTerm != null) {
            firebaseAnalytics.searchView(searchTerm)
            if (TextUtils.isDigitsOnly(searchTerm)) {
                viewModel.searchInDatabaseConceptForProductId(searchTerm) {
                    handleSearchResult(it, searchTerm)
                }
            } else {
                viewModel.searchInDatabaseConcept(searchTerm) {
                    handleSearchResult(it, searchTerm)
                }
            }
        }
    }

    /**
     * A hit clears the brand and category filters, remembers the term and empties the tag list, so
     * only concepts show. No hit falls back to the brand tags.
     */
    private fun handleSearchResult(listOfResult: List<Concept>, query: String?) {
        // A result for a term that is no longer in the field is outdated and is dropped.
        if (query != search_view?.query?.toString()) return
        if (listOfResult.isNotEmpty()) {
            mSearchFilter.brand = null
            mSearchFilter.category = null
            mSearchFilter.search = query
            searchResultAdapter.submitList(listOfResult)
            searchAdapter.submitList(arrayListOf())
        } else {
            showDefaultBrandState()
        }
    }

    /**
     * Shows the brand tags with no results, which is the screen's starting layout.
     */
    private fun showDefaultBrandState() {
        searchResultAdapter.submitList(arrayListOf())
        searchAdapter.submitList(listOfBrand)
    }

    /**
     * With no category chosen, the result list is emptied. Otherwise the query combines the stored
     * brand and category as strings, and its callback replaces the results.
     */
    private fun fetchCategoryTagOnProductList() {
        if (mSearchFilter.category == null) {
            listOfResult = listOf()
            searchResultAdapter.submitList(listOfResult)
        } else {
            viewModel.searchInDatabaseConcept(mSearchFilter.brand.toString(), mSearchFilter.category.toString()) {
                listOfResult = it
                searchResultAdapter.submitList(listOfResult)
            }
        }
    }

    /**
     * Picks the first product whose code contains the current search term. For example, with the
     * term "123" and codes "99123" and "555", it picks "99123"; if no code matches, it takes the
     * first product. Once the product loads, the keyboard is hidden, the view model gets the
     * product and the fragment is popped.
     */
    override fun onProductSelected(concept: Concept) {
        if (!concept.conceptProducts.isNullOrEmpty()) {
            var productCode: String
            // Prefer the product whose code matches the current search, otherwise take the first one
            productCode = try {
                concept.conceptProducts.first { conceptProduct -> conceptProduct.productCode.contains(mSearchFilter.search.toString()) }.productCode
            } catch (e: NoSuchElementException) {
                concept.conceptProducts[0].productCode
            }
            viewModel.getProduct(productCode) {
                hideKeyboard()
                viewModel.didSelectProductForTryOnFromSearch(it)
                requireActivity().onBackPressed()
            }
        }
    }

    /**
     * A tag equal to a brand name, ignoring case ("dior" matches "Dior"), counts as a brand. Any
     * other tag counts as a category, and pos indexes the category lists. The platform stream API
     * is used from API 24 (N), and the annimon Stream library below that.
     */
    override fun onTagSelected(tag: String, pos: Int) {
        val anyMatch =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                listOfBrand.stream().anyMatch { it.name.equals(tag, ignoreCase = true) }
            } else {
                Stream.of(listOfBrand).anyMatch { it.name.equals(tag, ignoreCase = true) }
            }

        if (anyMatch) {
            firebaseAnalytics.filterBrand(tag)
            setQueryWithoutTriggeringListener(tag)
            // Stores the tag's text as passed in. fetchBrandTagOnProductList copies counts only
            // from the entity whose brandName equals this value exactly.
            mSearchFilter.brand = tag

            fetchBrandTagOnProductList()
        } else {
            if (listOfCategoryInternationalName.isNotEmpty()) {
                if (pos < listOfCategoryInternationalName.size) {
                    firebaseAnalytics.filterTag(listOfCategoryInternationalName[pos])
                }
            }
            mSearchFilter.category = listOfCategoryInternationalName[pos]

            fetchCategoryTagOnProductList()
        }
    }

    /**
     * Sets the text with the listener removed so no search starts, then reattaches a new listener
     * and takes focus off the field.
     */
    private fun setQueryWithoutTriggeringListener(tag: String) {
        search_view.setOnQueryTextListener(null)
        search_view.setQuery(tag, false)
        search_view.setOnQueryTextListener(onQueryTextListener())
        search_view.clearFocus()
    }

    /**
     * Removing the category filter goes down the empty-category branch and clears the results.
     */
    override fun onTagDeselected(tag: String) {
        mSearchFilter.category = null
        fetchCategoryTagOnProductList()
    }

    /**
     * Copies the chosen brand's nine counts into the category tags by position. For example, a
     * brand whose lipsCount is 4 shows 4 on the lips tag. If several entities share the name, the
     * last one wins. The tags show afterwards even when no entity matched.
     */
    private fun fetchBrandTagOnProductList() {
        conceptCountEntityList.forEach {
            if (it.brandName == mSearchFilter.brand) {
                listOfCategory[0].count = it.lipsCount
                listOfCategory[1].count = it.foundationCount
                listOfCategory[2].count = it.eyeshadowCount
                listOfCategory[3].count = it.blushCount
                listOfCategory[4].count = it.mascaraCount
                listOfCategory[5].count = it.eyelinerCount
                listOfCategory[6].count = it.eyebrowCount
                listOfCategory[7].count = it.liplinerCount
                listOfCategory[8].count = it.contourCount
            }
        }
        searchAdapter.submitList(listOfCategory)
    }

    /**
     * Hiding the keyboard needs the focused view's window token, so the method returns early when
     * nothing has focus.
     */
    private fun hideKeyboard() {
        if (activity?.currentFocus == null) return
        val inputMethodManager = activity?.getSystemService(INPUT_METHOD_SERVICE) as (InputMethodManager)
        val windowToken = activity?.currentFocus?.windowToken
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    }

    /**
     * Removes the tag registered in onViewCreated before the view is torn down.
     */
    override fun onDestroyView() {
        viewModel.removeFragmentTag("fragment_search")
        super.onDestroyView()
    }

    /**
     * The screen is driven by callbacks and listeners, so state updates change nothing here.
     */
    override fun render(state: CameraState) {

    }

    /**
     * Positions of each category in listOfCategory and listOfCategoryInternationalName.
     */
    companion object {
        const val CATEGORY_LIPS = 0
        const val CATEGORY_FOUNDATION = 1
        const val CATEGORY_EYESHADOW = 2
        const val CATEGORY_BLUSH = 3
        const val CATEGORY_MASCARA = 4
        const val CATEGORY_EYELINER = 5
        const val CATEGORY_EYEBROWS = 6
        const val CATEGORY_LIPLINER = 7
        const val CATEGORY_CONTOUR = 8
    }


}
