/*
 * Builds the data-layer repositories by hand by calling the generated module factory methods, so
 * tests get real network clients and a real database without a component. Kotlin runs the property
 * initialisers from top to bottom, so each value is declared after the values it takes. The
 * preferences and the logging interceptor come first, then the identity-token API, then the
 * interceptors that use it, then the shared site-core Retrofit, and last the repositories built on
 * these. The preferences, the database and the look database repository are public, so tests can
 * set market state, read the cache and close the database.
 */
package com.tallavia.makeupwizard.data

import android.content.Context
import com.tallavia.makeupwizard.MainApplication
import com.tallavia.makeupwizard.dagger.DatabaseModule
import com.tallavia.makeupwizard.dagger.DatabaseModule_ProvideDatabaseFactory
import com.tallavia.makeupwizard.dagger.GraphQlServiceModule
import com.tallavia.makeupwizard.dagger.GraphQlServiceModule_ProvideApolloClientFactory
import com.tallavia.makeupwizard.dagger.GraphQlServiceModule_ProvideOkHttpClientFactory
import com.tallavia.makeupwizard.dagger.NetworkModule
import com.tallavia.makeupwizard.dagger.NetworkModule_ProvideAuthenticationInterceptorFactory
import com.tallavia.makeupwizard.dagger.NetworkModule_ProvideCategoriesApiFactory
import com.tallavia.makeupwizard.dagger.NetworkModule_ProvideIdentityTokenApiFactory
import com.tallavia.makeupwizard.dagger.NetworkModule_ProvideIdentityTokenOkHttpClientFactory
import com.tallavia.makeupwizard.dagger.NetworkModule_ProvideIdentityTokenRetrofitFactory
import com.tallavia.makeupwizard.dagger.NetworkModule_ProvideLoggingInterceptorFactory
import com.tallavia.makeupwizard.dagger.NetworkModule_ProvideLooksApiFactory
import com.tallavia.makeupwizard.dagger.NetworkModule_ProvideMarketApiFactory
import com.tallavia.makeupwizard.dagger.NetworkModule_ProvideMarketOkHttpClientFactory
import com.tallavia.makeupwizard.dagger.NetworkModule_ProvideMarketRetrofitFactory
import com.tallavia.makeupwizard.dagger.NetworkModule_ProvideOnboardingApiFactory
import com.tallavia.makeupwizard.dagger.NetworkModule_ProvideProductRepositoryFactory
import com.tallavia.makeupwizard.dagger.NetworkModule_ProvideSiteCoreOkHttpClientFactory
import com.tallavia.makeupwizard.dagger.NetworkModule_ProvideSiteCoreRetrofitFactory
import com.tallavia.makeupwizard.dagger.NetworkModule_ProvideTokenInterceptorFactory
import com.tallavia.makeupwizard.dagger.NetworkModule_ProvideTranslationApiFactory
import com.tallavia.makeupwizard.data.mappers.ConceptMapper
import com.tallavia.makeupwizard.data.mappers.LookMapper
import com.tallavia.makeupwizard.data.mappers.MakeupWizardPopUpMapper
import com.tallavia.makeupwizard.data.mappers.MarketMapper
import com.tallavia.makeupwizard.data.mappers.ProductMapper
import com.tallavia.makeupwizard.data.mappers.TranslationMapper
import com.tallavia.makeupwizard.data.prefs.SharedPreferenceStorage_Factory
import com.tallavia.makeupwizard.data.repositories.LookDatabaseRepository
import com.tallavia.makeupwizard.data.repositories.LookNetworkRepository
import com.tallavia.makeupwizard.data.repositories.LookRepository
import com.tallavia.makeupwizard.data.repositories.OnboardingDatabaseRepository
import com.tallavia.makeupwizard.data.repositories.OnboardingNetworkRepository
import com.tallavia.makeupwizard.data.repositories.OnboardingRepository
import com.tallavia.makeupwizard.data.repositories.ProductDatabaseRepository
import com.tallavia.makeupwizard.data.repositories.ProductRepository
import com.tallavia.makeupwizard.data.repositories.SelectMarketNetworkRepository
import com.tallavia.makeupwizard.data.repositories.SelectMarketRepository
import com.tallavia.makeupwizard.data.repositories.TranslationNetworkRepository
import com.tallavia.makeupwizard.data.repositories.TranslationRepository

/**
 * The data-layer objects joined through the module factories the way DaggerAppComponent.initialize joins them.
 */
class DataGraph(context: Context) {
    /**
     * One module instance is passed as the first argument to every network factory call.
     */
    private val network = NetworkModule()
    val preferences = SharedPreferenceStorage_Factory.newInstance(context)
    /**
     * Each graph opens its own database instance, and the caller must close it; DataLayerTest
     * closes it in tearDown.
     */
    val database = DatabaseModule_ProvideDatabaseFactory.provideDatabase(DatabaseModule(), context)
    /**
     * This single logging interceptor is shared by the identity, site-core, market and GraphQL
     * clients.
     */
    private val logging = NetworkModule_ProvideLoggingInterceptorFactory.provideLoggingInterceptor(network)
    /**
     * The identity-token chain takes only the logging interceptor. The token interceptor built
     * from this API below therefore never appears in the client that this API itself uses.
     */
    private val identityApi = NetworkModule_ProvideIdentityTokenApiFactory.provideIdentityTokenApi(network,
        NetworkModule_ProvideIdentityTokenRetrofitFactory.provideIdentityTokenRetrofit(network,
            NetworkModule_ProvideIdentityTokenOkHttpClientFactory.provideIdentityTokenOkHttpClient(network, logging)))
    /**
     * The authentication and token interceptors both read the stored preferences, and the token
     * interceptor also calls the identity-token API to get a new token.
     */
    private val auth = NetworkModule_ProvideAuthenticationInterceptorFactory.provideAuthenticationInterceptor(network, preferences)
    private val token = NetworkModule_ProvideTokenInterceptorFactory.provideTokenInterceptor(network, preferences, identityApi)
    /**
     * This Retrofit is built once on a client with the logging, auth and token interceptors. The
     * translation, onboarding, looks and categories APIs below all share it.
     */
    private val siteCore = NetworkModule_ProvideSiteCoreRetrofitFactory.provideSiteCoreRetrofit(network,
        NetworkModule_ProvideSiteCoreOkHttpClientFactory.provideSiteCoreOkHttpClient(network, logging, auth, token))

    /**
     * The market API gets its own client with logging only, so market requests carry neither the
     * auth interceptor nor the token interceptor.
     */
    val markets = SelectMarketRepository(MarketMapper(), SelectMarketNetworkRepository(
        NetworkModule_ProvideMarketApiFactory.provideMarketApi(network,
            NetworkModule_ProvideMarketRetrofitFactory.provideMarketRetrofit(network,
                NetworkModule_ProvideMarketOkHttpClientFactory.provideMarketOkHttpClient(network, logging)))))
    /**
     * The translation mapper takes the preferences, and the fetched strings are read back through
     * those preferences.
     */
    val translations = TranslationRepository(TranslationMapper(preferences),
        TranslationNetworkRepository(NetworkModule_ProvideTranslationApiFactory.provideTranslationApi(network, siteCore)))
    val onboarding = OnboardingRepository(
        OnboardingNetworkRepository(NetworkModule_ProvideOnboardingApiFactory.provideOnboardingApi(network, siteCore)),
        OnboardingDatabaseRepository(database), MakeupWizardPopUpMapper())
    /**
     * One instance is passed to both LookRepository and ProductRepository, so both work through
     * the same look database repository.
     */
    val lookDatabase = LookDatabaseRepository(database)
    val looks = LookRepository(LookMapper(),
        LookNetworkRepository(NetworkModule_ProvideLooksApiFactory.provideLooksApi(network, siteCore)), lookDatabase)
    /**
     * The GraphQL module's OkHttp client carries the auth, token and logging interceptors. It
     * feeds the Apollo client that the product network repository uses together with the
     * categories API.
     */
    private val graphQl = GraphQlServiceModule()
    /**
     * The context must be a MainApplication, because the cast in the last argument throws
     * ClassCastException for any other Context.
     */
    val products = ProductRepository(ProductMapper(), ConceptMapper(),
        NetworkModule_ProvideProductRepositoryFactory.provideProductRepository(network,
            NetworkModule_ProvideCategoriesApiFactory.provideCategoriesApi(network, siteCore),
            GraphQlServiceModule_ProvideApolloClientFactory.provideApolloClient(graphQl,
                GraphQlServiceModule_ProvideOkHttpClientFactory.provideOkHttpClient(graphQl, auth, token, logging))),
        ProductDatabaseRepository(database), lookDatabase, preferences, context as MainApplication, translations)
}
