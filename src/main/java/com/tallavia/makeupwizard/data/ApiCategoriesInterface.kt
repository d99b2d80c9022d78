/*
 * Retrofit service with one suspend GET for the categories path, returning the raw Response.
 */
package com.tallavia.makeupwizard.data

import com.tallavia.makeupwizard.data.network.models.CategoriesApiModel

import retrofit2.Response
import retrofit2.http.GET

interface ApiCategoriesInterface {

    /**
     * Returning Response rather than the bare model lets callers check the HTTP status and a
     * possibly null body themselves.
     */
    @GET("applications/makeupwizard/categories")
    suspend fun getCategories(): Response<CategoriesApiModel>
}
