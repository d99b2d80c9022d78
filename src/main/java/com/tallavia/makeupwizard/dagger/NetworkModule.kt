/*
 * Wires the REST side of the graph: three OkHttp clients and three Retrofit instances, told apart
 * by the market, site_core and identity qualifiers, plus the API interfaces Retrofit generates
 * from them. A call flows from an API interface through its Retrofit to the OkHttp client with the
 * same qualifier. Of these three clients, only site_core adds auth headers and TokenAuthenticator,
 * and that authenticator receives the identity API, which runs over the plain identity client. The
 * product repository combines the site_core categories API with the GraphQL ApolloClient.
 */
package com.tallavia.makeupwizard.dagger

import com.apollographql.apollo.ApolloClient
import com.tallavia.makeupwizard.data.ApiCategoriesInterface
import com.tallavia.makeupwizard.data.network.ApiIdentityTokenInterface
import com.tallavia.makeupwizard.data.network.ApiLooksInterface
import com.tallavia.makeupwizard.data.network.ApiMarketInterface
import com.tallavia.makeupwizard.data.network.ApiOnboardingInterface
import com.tallavia.makeupwizard.data.network.ApiTranslationInterface
import com.tallavia.makeupwizard.data.network.interceptors.AuthHeaderInterceptor
import com.tallavia.makeupwizard.data.network.interceptors.TokenAuthenticator
import com.tallavia.makeupwizard.data.prefs.PreferenceStorage
import com.tallavia.makeupwizard.data.repositories.ProductNetworkRepository
import com.tallavia.makeupwizard.util.serverUrl
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class NetworkModule {

    /**
     * Every client in this module and the GraphQL client share this one interceptor. Level NONE
     * lets traffic pass without writing anything to the log.
     */
    @Provides
    @Singleton
    fun provideLoggingInterceptor(): HttpLoggingInterceptor {
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.NONE
        return logging
    }

    /**
     * Any identity call the authenticator makes goes through a client that has no authenticator,
     * so an unauthorized response there cannot re-enter this authenticator.
     */
    @Provides
    @Singleton
    fun provideTokenInterceptor(
        preferenceStorage: PreferenceStorage,
        @Named("identity") api: ApiIdentityTokenInterface
    ): TokenAuthenticator {
        return TokenAuthenticator(preferenceStorage, api)
    }

    /**
     * The same interceptor instance, reading the shared PreferenceStorage, serves both the
     * site_core and the GraphQL clients.
     */
    @Provides
    @Singleton
    fun provideAuthenticationInterceptor(
        preferenceStorage: PreferenceStorage): AuthHeaderInterceptor {
        return AuthHeaderInterceptor(
                preferenceStorage)
    }

    /**
     * The market client has logging only, with no auth and OkHttp's default timeouts.
     */
    @Provides
    @Singleton
    @Named("market")
    fun provideMarketOkHttpClient(loggingInterceptor: HttpLoggingInterceptor): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .build()
    }

    @Provides
    @Singleton
    @Named("site_core")
    fun provideSiteCoreOkHttpClient(
        loggingInterceptor: HttpLoggingInterceptor,
        authHeaderInterceptor: AuthHeaderInterceptor,
        tokenAuthenticator: TokenAuthenticator
    ): OkHttpClient {
        // Logging is added before the auth interceptor, so it records each request before the
        // header is set. Connecting and reading may each take up to 100 seconds.
        return OkHttpClient.Builder()
            .connectTimeout(100, TimeUnit.SECONDS)
            .readTimeout(100, TimeUnit.SECONDS)
            .addInterceptor(loggingInterceptor)
            .addInterceptor(authHeaderInterceptor)
            .authenticator(tokenAuthenticator)
            .build()
    }

    /**
     * This client is kept separate from site_core, so identity calls carry no auth header and no
     * authenticator.
     */
    @Provides
    @Singleton
    @Named("identity")
    fun provideIdentityTokenOkHttpClient(loggingInterceptor: HttpLoggingInterceptor): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .build()
    }

    /**
     * Each Retrofit parses JSON with Gson. The qualifier on its client parameter decides which
     * interceptors and timeouts apply under its base URL.
     */
    @Provides
    @Singleton
    @Named("market")
    fun provideMarketRetrofit(@Named("market") okHttpClient: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .baseUrl(serverUrl("https://api4.service.example/api/online/makeupwizard/"))
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()
    }

    @Provides
    @Singleton
    @Named("site_core")
    fun provideSiteCoreRetrofit(@Named("site_core") okHttpClient: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .baseUrl(serverUrl("https://api.service.example/live/"))
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()
    }

    @Provides
    @Singleton
    @Named("identity")
    fun provideIdentityTokenRetrofit(@Named("identity") okHttpClient: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .baseUrl(serverUrl("https://identity.service.example/"))
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()
    }

    /**
     * The categories, onboarding, looks and translation APIs all share the site_core Retrofit, and
     * with it the auth handling and the 100-second timeouts.
     */
    @Provides
    @Singleton
    @Named("categories")
    fun provideCategoriesApi(@Named("site_core") retrofit: Retrofit): ApiCategoriesInterface {
        return retrofit.create(ApiCategoriesInterface::class.java)
    }

    /**
     * This binding has no qualifier, so every class that injects ProductNetworkRepository gets
     * this one instance.
     */
    @Provides
    @Singleton
    fun provideProductRepository(
        @Named("categories")
        categoriesApi: ApiCategoriesInterface,
        graphQl: ApolloClient
    ): ProductNetworkRepository {
        return ProductNetworkRepository(categoriesApi, graphQl)
    }

    @Provides
    @Singleton
    @Named("onboarding")
    fun provideOnboardingApi(@Named("site_core") retrofit: Retrofit): ApiOnboardingInterface {
        return retrofit.create(ApiOnboardingInterface::class.java)
    }

    @Provides
    @Singleton
    @Named("looks")
    fun provideLooksApi(@Named("site_core") retrofit: Retrofit): ApiLooksInterface {
        return retrofit.create(ApiLooksInterface::class.java)
    }

    /**
     * The market API goes through the unauthenticated market client.
     */
    @Provides
    @Singleton
    @Named("market")
    fun provideMarketApi(@Named("market") retrofit: Retrofit): ApiMarketInterface {
        return retrofit.create(ApiMarketInterface::class.java)
    }

    @Provides
    @Singleton
    @Named("translation")
    fun provideTranslationApi(@Named("site_core") retrofit: Retrofit): ApiTranslationInterface {
        return retrofit.create(ApiTranslationInterface::class.java)
    }

    /**
     * The identity qualifier matches the parameter that TokenAuthenticator's provider asks for.
     */
    @Provides
    @Singleton
    @Named("identity")
    fun provideIdentityTokenApi(@Named("identity") retrofit: Retrofit): ApiIdentityTokenInterface {
        return retrofit.create(ApiIdentityTokenInterface::class.java)
    }
}
