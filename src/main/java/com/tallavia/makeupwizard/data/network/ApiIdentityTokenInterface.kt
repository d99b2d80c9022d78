/*
 * Declares the Retrofit call that posts form fields to the identity token endpoint and returns a
 * Call, which the caller must execute or enqueue itself.
 */
package com.tallavia.makeupwizard.data.network

import com.tallavia.makeupwizard.data.network.response.IdentityTokenResponse
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST

interface ApiIdentityTokenInterface {

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("identity/connect/token")
    fun getIdentityToken(
            @FieldMap body: Map<String, String>
    ): Call<IdentityTokenResponse>
}
