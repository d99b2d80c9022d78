/*
 * ShiShiRepository maps a Realm model class to a ShiShiApi call, runs the request on a new thread
 * and handles the result on the Android main thread. The handler then writes the result into the
 * shared realm inside a transaction before calling success, while errors reach fail as an Error.
 * The object also builds a Gson that skips fields declared on RealmObject and reads JSON null
 * strings as "", and it holds a redirect interceptor. Both realm and api must be assigned before
 * any fetch.
 */
package app.network.rx

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.elmera.trycore.model.Brand
import com.elmera.trycore.model.Concept
import com.elmera.trycore.model.ConceptInfo
import com.elmera.trycore.model.Look
import com.elmera.trycore.model.MakeupStyle
import com.elmera.trycore.model.PostProcessingEnabler
import com.elmera.trycore.model.ProductCategory
import com.elmera.trycore.model.ProductItem
import com.elmera.trycore.model.TryOnItem
import com.elmera.trycore.network.ShiShiApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmObject
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

object ShiShiRepository {
    /**
     * Read by ListSaveConsumer and SingleItemSaveConsumer on the main thread, where results are
     * observed, so it must be a main-thread instance assigned before the first result arrives.
     */
    lateinit var realm: Realm
    /**
     * The api!! calls throw NullPointerException synchronously if this is still null when a
     * supported type is fetched.
     */
    var api: ShiShiApi? = null

    val redirectInterceptor: Interceptor
    val gson: Gson

    init {
        // Add a redirect interceptor
        redirectInterceptor = RedirectFollowingInterceptor

        // Use strategy for excluding fields declared by RealmObject
        // Also, add an adapter for the String type that reads null as the empty string
        gson = GsonBuilder()
                .setExclusionStrategies(object: ExclusionStrategy {
                    override fun shouldSkipClass(type: Class<*>?): Boolean {
                        return false
                    }

                    // A null attr compares unequal and is not skipped; shouldSkipClass never skips
                    // a whole class.
                    override fun shouldSkipField(attr: FieldAttributes?): Boolean {
                        return attr?.getDeclaringClass() == RealmObject::class.java
                    }
                })
                .registerTypeAdapterFactory(StringAdapterFactory())
                .registerTypeAdapterFactory(PostProcessingEnabler())
                .create()
    }

    fun <T : RealmModel> fetchItem (path: String,
                                   params: Map<String, String>? = null,
                                   type: Class<T>,
                                   success: (item: T) -> Unit,
                                   fail: (error: Error) -> Unit
    ) {
        // A null params becomes an empty map, so the API always receives a non-null query map.
        val queryParameters = params ?: HashMap()

        // Only Concept, Look and ProductItem are matched. Any other class yields null, so no
        // request is made and neither callback runs.
        val item = when (type) {
            Concept::class.java -> api!!.getConcept(path = path, queryParams = queryParameters)
            Look::class.java -> api!!.getLook(path = path, queryParams = queryParameters)
            ProductItem::class.java -> api!!.getProductItem(path = path, queryParams = queryParameters)
            else -> null
        }
        item?.subscribeOn(Schedulers.newThread())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(SingleItemSaveConsumer({ }, success), LoggingErrorConsumer<Any>(fail))
    }

    fun <T : RealmModel> fetchList (path: String,
                                    params: Map<String, String>? = null,
                                    type: Class<T>,
                                    success: (count: Int) -> Unit,
                                    fail: (error: Error) -> Unit
    ) {
        // Same as fetchAndStore with no-op hooks, so success only learns the stored count.
        fetchAndStore(path, params, type, { }, { }, success, fail)
    }

    fun <T : RealmModel> fetchAndStore (path: String,
                                       params: Map<String, String>? = null,
                                       type: Class<T>,
                                       beforeWrite: () -> Unit,
                                       beforeWriteItem: (item: T) -> Unit,
                                       success: (count: Int) -> Unit,
                                       fail: (error: Error) -> Unit
    ) {
        val queryParameters = params ?: HashMap()

        // Eight model classes are matched here; any other class gives null and nothing is fetched
        // or reported.
        val list = when (type) {
            Concept::class.java -> api!!.getConcepts(path = path, queryParams = queryParameters)
            Brand::class.java -> api!!.getBrands(path = path, queryParams = queryParameters)
            ProductItem::class.java -> api!!.getProductItems(path = path, queryParams = queryParameters)
            ConceptInfo::class.java -> api!!.getConceptInfo(path = path, queryParams = queryParameters)
            ProductCategory::class.java -> api!!.getCategories(path = path, queryParams = queryParameters)
            Look::class.java -> api!!.getLooks(path = path, queryParams = queryParameters)
            TryOnItem::class.java -> api!!.getTryOnItems(path = path, queryParams = queryParameters)
            MakeupStyle::class.java -> api!!.getStyles(path = path, queryParams = queryParameters)
            else -> null
        }
        list?.subscribeOn(Schedulers.newThread())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(ListSaveConsumer(beforeWrite, beforeWriteItem, success), ErrorConsumer(fail))
    }

    /**
     * Save generic data
     * <T: RealmModel>
     */
    class ListSaveConsumer<T: RealmModel> (private val beforeWrite: () -> Unit,
                                           private val beforeWriteItem: (item: T) -> Unit,
                                           private val onDone: (count: Int) -> Unit): Consumer<Any> {
        override fun accept(data: Any?) {
            // Unchecked cast: a non-List result throws ClassCastException here, and element types
            // are not checked until Realm inserts them.
            val list = data as List<T>

            val realmInstance = ShiShiRepository.realm
            realmInstance.beginTransaction()
            try {
                // The hooks run inside the open transaction, so any Realm writes they make are
                // committed or rolled back together with the list. For three items, beforeWrite
                // runs once, beforeWriteItem runs three times, and onDone then receives 3.
                beforeWrite()
                list.forEach {
                    beforeWriteItem(it)
                }
                realmInstance.insertOrUpdate(list)
                realmInstance.commitTransaction()
            } catch (e: Throwable) {
                // Cancelling keeps the shared realm from staying in an open transaction, which
                // would make the next beginTransaction fail.
                realmInstance.cancelTransaction()
                throw e
            }
            // This sits outside the try, so it runs only after a successful commit.
            onDone(list.size)
        }
    }

    class ErrorConsumer(private val onFail: (error: Error) -> Unit): Consumer<Any> {
        override fun accept(error: Any?) {
            // RxJava delivers a Throwable here, and it becomes the cause of the new Error handed
            // to onFail.
            onFail(Error(error as Throwable))
        }
    }

    /**
     * Redirect interceptor
     *
     * For requests other than GET, repeats the request against the URL in the response's
     * Location header when it differs from the original URL.
     */
    object RedirectFollowingInterceptor: Interceptor {
        /**
         * chain!! throws if the chain is null. Only one extra request is made, and the second
         * response is returned even if it carries another Location.
         */
        override fun intercept(chain: Interceptor.Chain?): Response {
            val initialRequest = chain!!.request()

            val initialRequestUrl = initialRequest.url()

            // Follow the Location header of the response
            val response = chain.proceed(initialRequest)

            if (!initialRequest.method().equals("GET")) {
                val correctedUrlString = response.header("Location")
                // HttpUrl.parse returns null for relative or malformed values such as "/next", so
                // the first response is returned unchanged. An absolute URL that differs from the
                // original is requested again with the same method and body.
                val correctedUrl = correctedUrlString?.let { HttpUrl.parse(it) }
                if (correctedUrl != null && !initialRequestUrl.equals(correctedUrl)) {
                    // The first response's body is released before the chain is called a second
                    // time.
                    response.body()?.close()
                    return chain.proceed(initialRequest.newBuilder()
                            .url(correctedUrl)
                            .build()
                    )
                } else {
                    return response
                }
            } else {
                return response
            }
        }
    }

    /**
     * Null-safe string adapter
     */
    class NullSafeStringAdapter: TypeAdapter<String>() {
        override fun write(writer: JsonWriter, value: String?) {
            // A null value is written as JSON null, so the blank-string mapping applies only when
            // reading.
            value?.let { writer.value(value) } ?: writer.nullValue()
        }

        // Parse blank string when token is null
        override fun read(reader: JsonReader): String {
            // For {"name": null} this consumes the null and returns "". JsonReader.nextString also
            // accepts numbers, returning them as text, but it throws on booleans, objects and
            // arrays.
            return if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                ""
            } else {
                reader.nextString()
            }
        }

    }

    class StringAdapterFactory : TypeAdapterFactory {
        /**
         * Only the exact raw type String gets the adapter. Returning null lets Gson fall back to
         * its other factories, and a new adapter instance is made for each call.
         */
        override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
            val rawType: Class<T> = type.rawType as Class<T>
            if (rawType == String::class.java) {
                return NullSafeStringAdapter() as TypeAdapter<T>
            }
            return null
        }
    }

}
