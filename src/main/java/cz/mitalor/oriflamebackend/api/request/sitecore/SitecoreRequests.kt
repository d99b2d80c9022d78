/*
 * Declares Retrofit GET endpoints whose address is supplied on each call through @Url. A relative
 * address resolves against the Retrofit base URL, and an absolute one replaces it. Each endpoint
 * returns a Single of the raw Response, so callers can check the status before reading the body.
 */
package cz.mitalor.oriflamebackend.api.request.sitecore

import cz.mitalor.oriflamebackend.model.SettingsModel
import cz.mitalor.oriflamebackend.model.Timestamp
import cz.mitalor.oriflamebackend.model.appsuite.AppSuiteModel
import cz.mitalor.oriflamebackend.model.labels.AllLabels
import cz.mitalor.oriflamebackend.model.sitecore.VersionsModel
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Url

interface SitecoreRequests {

    @GET
    fun getMarketSettings(@Url url: String, @HeaderMap headerMap: Map<String, String>):
            Single<Response<SettingsModel>>

    @GET
    fun getAppSuiteConfig(@Url url: String, @HeaderMap headerMap: Map<String, String>):
            Single<Response<AppSuiteModel>>

    /**
     * Labels and timestamp take no header map, so these calls carry no per-call headers.
     */
    @GET
    fun getLabels(@Url url: String): Single<Response<AllLabels>>

    @GET
    fun getVersions(@Url url: String, @HeaderMap headerMap: Map<String, String>): Single<Response<VersionsModel>>

    @GET
    fun getTimestamp(@Url url: String): Single<Response<Timestamp>>
}
