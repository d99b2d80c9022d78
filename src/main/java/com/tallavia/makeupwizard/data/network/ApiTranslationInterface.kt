/*
 * Declares one suspend Retrofit call that fetches the localization data, which TranslationMapper
 * then stores per locale.
 */
package com.tallavia.makeupwizard.data.network

import com.tallavia.makeupwizard.data.network.response.TranslationResponse
import retrofit2.Response
import retrofit2.http.GET

interface ApiTranslationInterface {

    @GET("applications/makeupwizard/localization")
    suspend fun getTranslations(): Response<TranslationResponse>

}
