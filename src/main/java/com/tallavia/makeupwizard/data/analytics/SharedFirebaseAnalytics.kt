/*
 * Sends app analytics to Firebase Analytics by building a Bundle of string parameters in each
 * method. Each Bundle is logged under either a standard FirebaseAnalytics.Event name or a custom
 * event name from the companion constants. The FirebaseAnalytics instance comes lazily from the
 * injected Context on first use and is shared by all methods. No other state is kept, so the
 * methods can be called in any order. Singleton scoping gives one instance per component that owns
 * it.
 */
package com.tallavia.makeupwizard.data.analytics

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SharedFirebaseAnalytics @Inject constructor(
    context: Context
) : FirebaseAnalyticsHelper {
    /**
     * CONTENT_TYPE_SHARE_LOOK and CONTENT_TYPE_LOOK hold the same string, so a shared look and a
     * selected look are told apart by event name, SHARE against SELECT_CONTENT, not by content
     * type.
     */
    companion object {
        const val CONTENT_TYPE_SELECT_COUNTRY = "country"
        const val CONTENT_TYPE_SHARE_LOOK = "look"
        const val CONTENT_TYPE_SHARE_IMAGE = "photo"
        const val CONTENT_TYPE_SHARE_PRODUCT_LIST = "products"
        const val CONTENT_TYPE_SHARE_THE_APP = "app"
        const val CONTENT_TYPE_LOOK = "look"
        const val CONTENT_TYPE_PRODUCT = "product"
        const val CONTENT_TYPE_CATEGORY = "category"
        const val CONTENT_TYPE_TARGET = "target"

        /**
         * These custom event names are passed to logEvent as they are, alongside the standard
         * Firebase ones.
         */
        const val CUSTOM_EVENT_DOWNLOAD_IMAGE = "download"
        const val CUSTOM_EVENT_FILTER = "filter"
        const val CUSTOM_EVENT_OUTBOUND_LINK = "outbound_link"
        const val CUSTOM_EVENT_PHOTO_TOOK = "photo_took"

        const val METHOD_EMAIL = "email"

        /**
         * FILTER_TYPE, PLACEMENT and VALUE are custom parameter keys, used only by the two filter
         * methods.
         */
        const val FILTER_TYPE = "filter_type"
        const val FILTER_TYPE_BRAND = "brand"
        const val FILTER_TYPE_TAG = "tag"

        const val PLACEMENT = "placement"
        const val PLACEMENT_SEARCH = "search"

        const val VALUE = "value"
    }

    /**
     * lazy defers getInstance until the first event is logged, so construction only stores the
     * Context. Kotlin's default lazy is synchronized, so concurrent first calls still get one
     * instance.
     */
    private val firebaseAnalytics : Lazy<FirebaseAnalytics> = lazy { FirebaseAnalytics.getInstance(context) }

    /**
     * Market choice shares select_content with looks, products and categories; only the content
     * type, here country, separates them.
     */
    override fun sendMarketSelectEvent(itemId: String) {
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.ITEM_ID, itemId)
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, CONTENT_TYPE_SELECT_COUNTRY)
        }
        firebaseAnalytics.value.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }

    override fun sendShareTheApp() {
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, CONTENT_TYPE_SHARE_THE_APP)
        }
        firebaseAnalytics.value.logEvent(FirebaseAnalytics.Event.SHARE, bundle)
    }

    override fun shareLook(itemId: String) {
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.ITEM_ID, itemId)
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, CONTENT_TYPE_SHARE_LOOK)
        }
        firebaseAnalytics.value.logEvent(FirebaseAnalytics.Event.SHARE, bundle)
    }

    override fun shareImage() {
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, CONTENT_TYPE_SHARE_IMAGE)
        }
        firebaseAnalytics.value.logEvent(FirebaseAnalytics.Event.SHARE, bundle)
    }

    /**
     * Uses the same photo content type as shareImage but logs the custom download event instead of
     * SHARE.
     */
    override fun downloadImage() {
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, CONTENT_TYPE_SHARE_IMAGE)
        }
        firebaseAnalytics.value.logEvent(CUSTOM_EVENT_DOWNLOAD_IMAGE, bundle)
    }

    /**
     * The method parameter is fixed to email; callers cannot report another share method.
     */
    override fun shareProductList(itemId: String) {
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, CONTENT_TYPE_SHARE_PRODUCT_LIST)
            putString(FirebaseAnalytics.Param.METHOD, METHOD_EMAIL)
            putString(FirebaseAnalytics.Param.ITEM_ID, itemId)
        }
        firebaseAnalytics.value.logEvent(FirebaseAnalytics.Event.SHARE, bundle)
    }

    override fun searchView(searchTerm: String) {
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.SEARCH_TERM, searchTerm)
        }
        firebaseAnalytics.value.logEvent(FirebaseAnalytics.Event.SEARCH, bundle)
    }

    /**
     * filterTag and filterBrand differ only in filter_type; placement is always search.
     */
    override fun filterTag(value: String) {
        val bundle = Bundle().apply {
            putString(FILTER_TYPE, FILTER_TYPE_TAG)
            putString(PLACEMENT, PLACEMENT_SEARCH)
            putString(VALUE, value)
        }
        firebaseAnalytics.value.logEvent(CUSTOM_EVENT_FILTER, bundle)
    }

    override fun filterBrand(value: String) {
        val bundle = Bundle().apply {
            putString(FILTER_TYPE, FILTER_TYPE_BRAND)
            putString(PLACEMENT, PLACEMENT_SEARCH)
            putString(VALUE, value)
        }
        firebaseAnalytics.value.logEvent(CUSTOM_EVENT_FILTER, bundle)
    }

    override fun selectLook(itemId: String) {
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, CONTENT_TYPE_LOOK)
            putString(FirebaseAnalytics.Param.ITEM_ID, itemId)
        }
        firebaseAnalytics.value.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }

    override fun selectProduct(itemId: String) {
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, CONTENT_TYPE_PRODUCT)
            putString(FirebaseAnalytics.Param.ITEM_ID, itemId)
        }
        firebaseAnalytics.value.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }

    override fun selectCategory(itemId: String) {
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, CONTENT_TYPE_CATEGORY)
            putString(FirebaseAnalytics.Param.ITEM_ID, itemId)
        }
        firebaseAnalytics.value.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }

    override fun selectAppSuite() {
        val bundle = Bundle().apply {
            // This is a fixed label rather than a URL, unlike selectGoToTallavia, which logs the
            // real target under the same "target" key.
            putString(CONTENT_TYPE_TARGET, "Tallavia app suite")
        }
        firebaseAnalytics.value.logEvent(CUSTOM_EVENT_OUTBOUND_LINK, bundle)
    }

    /**
     * The URL is logged unchanged, so an empty or very long string is sent as given.
     */
    override fun selectGoToTallavia(targetUrl: String) {
        val bundle = Bundle().apply {
            putString(CONTENT_TYPE_TARGET, targetUrl)
        }
        firebaseAnalytics.value.logEvent(CUSTOM_EVENT_OUTBOUND_LINK, bundle)
    }

    /**
     * An empty Bundle is logged, so this event carries no parameters of its own.
     */
    override fun takePhoto() {
        val bundle = Bundle()
        firebaseAnalytics.value.logEvent(CUSTOM_EVENT_PHOTO_TOOK, bundle)
    }

    /**
     * Unlike the select methods, this logs only the item id with no content type.
     */
    override fun viewProductDetail(itemId: String) {
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.ITEM_ID, itemId)
        }
        firebaseAnalytics.value.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle)
    }
}
