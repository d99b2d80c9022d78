/*
 * Lists the analytics events the app reports, one method per user action, most taking an item id,
 * search term, filter value or URL; SharedFirebaseAnalytics implements them with Firebase
 * Analytics.
 */
package com.tallavia.makeupwizard.data.analytics

interface FirebaseAnalyticsHelper {

    fun sendMarketSelectEvent(itemId: String)

    fun sendShareTheApp()

    fun shareLook(itemId: String)

    fun shareImage()

    fun shareProductList(itemId: String)

    fun downloadImage()

    fun searchView(searchTerm: String)

    fun filterTag(value: String)

    fun filterBrand(value: String)

    fun selectLook(itemId: String)

    fun selectProduct(itemId: String)

    fun selectCategory(itemId: String)

    fun selectAppSuite()

    fun selectGoToTallavia(targetUrl: String)

    fun takePhoto()

    fun viewProductDetail(itemId: String)
}
