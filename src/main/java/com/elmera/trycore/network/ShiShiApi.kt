/*
 * Declares Retrofit GET calls to the try-on service. Each call takes an @Url path, so the endpoint
 * is given per call rather than fixed in the annotation, and a relative path is resolved against
 * the Retrofit base URL. @QueryMap adds each map entry as a query parameter, and an empty map adds
 * none. Each call returns an RxJava Observable that emits the response body converted to the
 * declared type.
 */
package com.elmera.trycore.network

import com.elmera.trycore.model.Brand
import com.elmera.trycore.model.Concept
import com.elmera.trycore.model.ConceptInfo
import com.elmera.trycore.model.Look
import com.elmera.trycore.model.MakeupStyle
import com.elmera.trycore.model.ProductCategory
import com.elmera.trycore.model.ProductItem
import com.elmera.trycore.model.TryOnItem
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * The try-on service. Each call takes the path relative to the SDK's base URL (the models' url helpers) and its
 * query parameters.
 */
interface ShiShiApi {
    /**
     * The first three calls expect a JSON object and parse it into one model instance.
     */
    @GET
    fun getConcept(@Url path: String, @QueryMap queryParams: Map<String, String>): Observable<Concept>

    @GET
    fun getLook(@Url path: String, @QueryMap queryParams: Map<String, String>): Observable<Look>

    @GET
    fun getProductItem(@Url path: String, @QueryMap queryParams: Map<String, String>): Observable<ProductItem>

    /**
     * The calls from here to getStyles expect a JSON array and parse each element into the named
     * model type.
     */
    @GET
    fun getConcepts(@Url path: String, @QueryMap queryParams: Map<String, String>): Observable<List<Concept>>

    @GET
    fun getBrands(@Url path: String, @QueryMap queryParams: Map<String, String>): Observable<List<Brand>>

    @GET
    fun getProductItems(@Url path: String, @QueryMap queryParams: Map<String, String>): Observable<List<ProductItem>>

    @GET
    fun getConceptInfo(@Url path: String, @QueryMap queryParams: Map<String, String>): Observable<List<ConceptInfo>>

    @GET
    fun getCategories(@Url path: String, @QueryMap queryParams: Map<String, String>): Observable<List<ProductCategory>>

    @GET
    fun getLooks(@Url path: String, @QueryMap queryParams: Map<String, String>): Observable<List<Look>>

    @GET
    fun getTryOnItems(@Url path: String, @QueryMap queryParams: Map<String, String>): Observable<List<TryOnItem>>

    @GET
    fun getStyles(@Url path: String, @QueryMap queryParams: Map<String, String>): Observable<List<MakeupStyle>>

    /** The body is {"timestamp": int} (read by app.network.rx.TimestampConsumer). */
    @GET
    fun getTimestamp(@Url path: String, @QueryMap queryParams: Map<String, String>): Observable<ResponseBody>
}
