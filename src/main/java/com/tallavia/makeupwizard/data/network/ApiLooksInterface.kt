/*
 * Declares suspend Retrofit calls for looks and look tags. Both return Response, so HTTP error
 * statuses come back for the caller to check rather than as exceptions.
 */
package com.tallavia.makeupwizard.data.network

import com.tallavia.makeupwizard.data.network.models.LookTags
import com.tallavia.makeupwizard.data.network.models.Looks
import retrofit2.Response
import retrofit2.http.GET

interface ApiLooksInterface {

    @GET("applications/makeupwizard/looks")
    suspend fun getLooks(): Response<Looks>

    @GET("applications/makeupwizard/looktags")
    suspend fun getLookTags(): Response<LookTags>

}
