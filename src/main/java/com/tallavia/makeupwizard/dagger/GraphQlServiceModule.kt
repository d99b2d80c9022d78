/*
 * Builds the GraphQL client: an OkHttp client with logging, auth headers and TokenAuthenticator
 * handling unauthorized responses, wrapped in a singleton ApolloClient that NetworkModule hands to
 * the product repository.
 */
package com.tallavia.makeupwizard.dagger

import com.apollographql.apollo.ApolloClient
import com.tallavia.makeupwizard.data.network.interceptors.AuthHeaderInterceptor
import com.tallavia.makeupwizard.data.network.interceptors.TokenAuthenticator
import com.tallavia.makeupwizard.util.serverUrl
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

@Module
class GraphQlServiceModule {

    /**
     * The graphql qualifier keeps this client apart from NetworkModule's three OkHttp clients.
     * Interceptors run in the order they are added, so logging sees each request before the auth
     * header is attached.
     */
    @Provides
    @Singleton
    @Named("graphql")
    fun provideOkHttpClient(
        authHeaderInterceptor: AuthHeaderInterceptor,
        tokenAuthenticator: TokenAuthenticator,
        loggingInterceptor: HttpLoggingInterceptor
    ): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .addInterceptor(authHeaderInterceptor)
            .authenticator(tokenAuthenticator)
            .connectTimeout(200, TimeUnit.SECONDS)
            .readTimeout(200, TimeUnit.SECONDS)
            .build()
    }

    @Provides
    @Singleton
    fun provideApolloClient(@Named("graphql") okHttpClient: OkHttpClient): ApolloClient {
        return ApolloClient.builder()
            .serverUrl(serverUrl("https://graphql.service.example/graphql"))
            .okHttpClient(okHttpClient)
            .build()
    }

}
