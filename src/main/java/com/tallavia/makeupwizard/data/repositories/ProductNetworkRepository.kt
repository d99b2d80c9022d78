/*
 * Fetches product details over GraphQL through Apollo and lookup tables through the categories
 * interface, and returns only products that can be both displayed and sold.
 */
package com.tallavia.makeupwizard.data.repositories

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.cache.http.HttpCachePolicy
import com.apollographql.apollo.coroutines.toDeferred
import com.tallavia.makeupwizard.data.ApiCategoriesInterface
import com.tallavia.makeupwizard.data.network.Result
import com.tallavia.makeupwizard.data.network.models.CategoriesApiModel

import unnamed.ProductsQuery

class ProductNetworkRepository(private val categoriesInterface: ApiCategoriesInterface, private val apolloClient: ApolloClient) : BaseNetworkRepository() {

    suspend fun getProducts(productIds: Input<List<String>>): List<ProductsQuery.Product?>? {
        val query = ProductsQuery(productIds)
        // NETWORK_ONLY skips the HTTP cache, so each call goes to the server.
        val call = apolloClient.query(query).httpCachePolicy(HttpCachePolicy.NETWORK_ONLY)
        val response = call.toDeferred().await()
        // Any GraphQL error discards the whole response, even if some data came back.
        if (response.hasErrors()) return null

        val products = (response.data() as ProductsQuery.Data?)?.products
        // An empty or missing product list yields null rather than an empty list
        if (products.isNullOrEmpty()) return null
        // Keeps products whose permission has both canDisplay and canSell true; a null product or
        // null permission counts as false, and the filtered list may be empty.
        return products.filter { product ->
            product?.permission?.canDisplay ?: false && product?.permission?.canSell ?: false
        }
    }

    suspend fun getLookupTables(): Result<CategoriesApiModel> = performCall {
        categoriesInterface.getCategories()
    }
}
