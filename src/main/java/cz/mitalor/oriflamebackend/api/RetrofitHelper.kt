package cz.mitalor.oriflamebackend.api

import cz.mitalor.oriflamebackend.api.gson.GsonHelper
import cz.mitalor.oriflamebackend.api.interceptor.UserAgentInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitHelper {

    private var sRetrofit: Retrofit? = null

    private var interceptor: Interceptor? = null
    /**
     * Timeout in seconds
     */
    private var CONNECTION_TIMEOUT: Long = 60
    /**
     * Enable logging of okhttp client requests/responses
     */
    var isLoggingEnabled: Boolean = false
    /**
     * Custom addition for User-Agent header
     */
    var userAgent: String? = null

    /**
     * Get Retrofit instance
     *
     * @return Singleton instance of Retrofit
     */
    fun getRetrofit(): Retrofit {
        if (sRetrofit == null) {
            // Read only here, when the client is first built: isLoggingEnabled, userAgent and the
            // custom interceptor set later take effect only after addInterceptor rebuilds the
            // instance.
            sRetrofit = Retrofit.Builder()
                .baseUrl("http://localhost")
                .addConverterFactory(NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(GsonHelper.getInstance()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(configureBaseHttpClient())
                .build()
        }

        return sRetrofit as Retrofit
    }

    /**
     * Configure okhttp client
     */
    private fun configureBaseHttpClient(): OkHttpClient {
        val httpClientBuilder = OkHttpClient.Builder()
        httpClientBuilder.connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
        httpClientBuilder.readTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
        httpClientBuilder.writeTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)

        // Only one custom interceptor is kept, so a second addInterceptor call replaces the first.
        if (interceptor != null) {
            httpClientBuilder.addInterceptor(interceptor!!)
        }

        if ("0.3.1".contains("SNAPSHOT") || isLoggingEnabled) {
            val interceptor = HttpLoggingInterceptor()
            interceptor.level = HttpLoggingInterceptor.Level.BODY
            httpClientBuilder.addInterceptor(interceptor)
        }

        // Added as a network interceptor, so it runs after every application interceptor. A
        // MockInterceptor that returns a saved response never reaches it.
        httpClientBuilder.addNetworkInterceptor(UserAgentInterceptor(userAgent))

        return httpClientBuilder.build()
    }

    /**
     * Set http interceptor and rebuild Retrofit instance.
     *
     * @param interceptor - OkHttp interceptor
     */
    fun addInterceptor(interceptor: Interceptor) {
        this.interceptor = interceptor
        forceRefresh()
    }

    /**
     * Force refresh data by removing current Retrofit instance.
     * A new one is created right away by [RetrofitHelper.getRetrofit].
     */
    private fun forceRefresh() {
        sRetrofit = null
        getRetrofit()
    }
}
