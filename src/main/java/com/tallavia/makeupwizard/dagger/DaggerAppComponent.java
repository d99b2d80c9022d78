/*
 * Builds and holds the app's object graph. It wraps the one MainApplication and, in initialize,
 * wires a chain of lazily created providers for storage, HTTP clients, Retrofit and GraphQL
 * services, repositories and ViewModels. Per-screen subcomponents then fill the injected members
 * of each activity and fragment from those shared providers. Setup runs Factory.create, then the
 * constructor, then initialize; inject(MainApplication) then gives the application a dispatching
 * injector keyed by screen class. When a screen is injected later, that injector picks the
 * matching subcomponent factory, whose subcomponent sets the screen's members. Providers wrapped
 * in DoubleCheck hand out one cached object per component, while the others build a new object on
 * every get().
 */
package com.tallavia.makeupwizard.dagger;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.apollographql.apollo.ApolloClient;
import com.tallavia.makeupwizard.MainApplication;
import com.tallavia.makeupwizard.SplashActivity;
import com.tallavia.makeupwizard.SplashActivity_MembersInjector;
import com.tallavia.makeupwizard.architecture.ReactiveActivity_MembersInjector;
import com.tallavia.makeupwizard.architecture.ReactiveFragment_MembersInjector;
import com.tallavia.makeupwizard.dagger.ViewsModule_BindAppSuiteFragment$app_productionRelease.AppSuiteFragmentSubcomponent;
import com.tallavia.makeupwizard.dagger.ViewsModule_BindBlushFragment$app_productionRelease.BlushFragmentSubcomponent;
import com.tallavia.makeupwizard.dagger.ViewsModule_BindCameraActivity$app_productionRelease.CameraActivitySubcomponent;
import com.tallavia.makeupwizard.dagger.ViewsModule_BindContourFragment$app_productionRelease.ContourFragmentSubcomponent;
import com.tallavia.makeupwizard.dagger.ViewsModule_BindEyebrowsFragment$app_productionRelease.EyebrowsFragmentSubcomponent;
import com.tallavia.makeupwizard.dagger.ViewsModule_BindEyelinerFragment$app_productionRelease.EyelinerFragmentSubcomponent;
import com.tallavia.makeupwizard.dagger.ViewsModule_BindEyeshadowFragment$app_productionRelease.EyeshadowFragmentSubcomponent;
import com.tallavia.makeupwizard.dagger.ViewsModule_BindFoundationFragment$app_productionRelease.FoundationFragmentSubcomponent;
import com.tallavia.makeupwizard.dagger.ViewsModule_BindImageCaptureFragment$app_productionRelease.ImageCaptureFragmentSubcomponent;
import com.tallavia.makeupwizard.dagger.ViewsModule_BindLiplinerFragment$app_productionRelease.LiplinerFragmentSubcomponent;
import com.tallavia.makeupwizard.dagger.ViewsModule_BindLipstickFragment$app_productionRelease.LipstickFragmentSubcomponent;
import com.tallavia.makeupwizard.dagger.ViewsModule_BindLooksFragment$app_productionRelease.LooksFragmentSubcomponent;
import com.tallavia.makeupwizard.dagger.ViewsModule_BindMascaraFragment$app_productionRelease.MascaraFragmentSubcomponent;
import com.tallavia.makeupwizard.dagger.ViewsModule_BindOnboardingFragment$app_productionRelease.OnboardingFragmentSubcomponent;
import com.tallavia.makeupwizard.dagger.ViewsModule_BindOnboardingStepFragment$app_productionRelease.OnboardingStepFragmentSubcomponent;
import com.tallavia.makeupwizard.dagger.ViewsModule_BindProductDetailFragment$app_productionRelease.ProductDetailFragmentSubcomponent;
import com.tallavia.makeupwizard.dagger.ViewsModule_BindProductListFragment$app_productionRelease.ProductListFragmentSubcomponent;
import com.tallavia.makeupwizard.dagger.ViewsModule_BindProductsFragment$app_productionRelease.ProductsFragmentSubcomponent;
import com.tallavia.makeupwizard.dagger.ViewsModule_BindSearchFragment$app_productionRelease.SearchFragmentSubcomponent;
import com.tallavia.makeupwizard.dagger.ViewsModule_BindSelectMarketFragment$app_productionRelease.SelectMarketFragmentSubcomponent;
import com.tallavia.makeupwizard.dagger.ViewsModule_BindSplashActivity$app_productionRelease.SplashActivitySubcomponent;
import com.tallavia.makeupwizard.dagger.ViewsModule_BindWebViewFragment$app_productionRelease.WebViewFragmentSubcomponent;
import com.tallavia.makeupwizard.data.ApiCategoriesInterface;
import com.tallavia.makeupwizard.data.analytics.SharedFirebaseAnalytics;
import com.tallavia.makeupwizard.data.analytics.SharedFirebaseAnalytics_Factory;
import com.tallavia.makeupwizard.data.database.AppDatabase;
import com.tallavia.makeupwizard.data.mappers.ConceptMapper;
import com.tallavia.makeupwizard.data.mappers.LookMapper_Factory;
import com.tallavia.makeupwizard.data.mappers.MakeupWizardPopUpMapper_Factory;
import com.tallavia.makeupwizard.data.mappers.MarketMapper_Factory;
import com.tallavia.makeupwizard.data.mappers.ProductMapper;
import com.tallavia.makeupwizard.data.mappers.TranslationMapper;
import com.tallavia.makeupwizard.data.mappers.TranslationMapper_Factory;
import com.tallavia.makeupwizard.data.network.ApiIdentityTokenInterface;
import com.tallavia.makeupwizard.data.network.ApiLooksInterface;
import com.tallavia.makeupwizard.data.network.ApiMarketInterface;
import com.tallavia.makeupwizard.data.network.ApiOnboardingInterface;
import com.tallavia.makeupwizard.data.network.ApiTranslationInterface;
import com.tallavia.makeupwizard.data.network.interceptors.AuthHeaderInterceptor;
import com.tallavia.makeupwizard.data.network.interceptors.TokenAuthenticator;
import com.tallavia.makeupwizard.data.prefs.PreferenceStorage;
import com.tallavia.makeupwizard.data.prefs.SharedPreferenceStorage;
import com.tallavia.makeupwizard.data.prefs.SharedPreferenceStorage_Factory;
import com.tallavia.makeupwizard.data.repositories.LookDatabaseRepository;
import com.tallavia.makeupwizard.data.repositories.LookDatabaseRepository_Factory;
import com.tallavia.makeupwizard.data.repositories.LookNetworkRepository;
import com.tallavia.makeupwizard.data.repositories.LookNetworkRepository_Factory;
import com.tallavia.makeupwizard.data.repositories.LookRepository;
import com.tallavia.makeupwizard.data.repositories.LookRepository_Factory;
import com.tallavia.makeupwizard.data.repositories.OnboardingDatabaseRepository;
import com.tallavia.makeupwizard.data.repositories.OnboardingDatabaseRepository_Factory;
import com.tallavia.makeupwizard.data.repositories.OnboardingNetworkRepository;
import com.tallavia.makeupwizard.data.repositories.OnboardingNetworkRepository_Factory;
import com.tallavia.makeupwizard.data.repositories.OnboardingRepository;
import com.tallavia.makeupwizard.data.repositories.OnboardingRepository_Factory;
import com.tallavia.makeupwizard.data.repositories.ProductDatabaseRepository;
import com.tallavia.makeupwizard.data.repositories.ProductDatabaseRepository_Factory;
import com.tallavia.makeupwizard.data.repositories.ProductNetworkRepository;
import com.tallavia.makeupwizard.data.repositories.ProductRepository;
import com.tallavia.makeupwizard.data.repositories.ProductRepository_Factory;
import com.tallavia.makeupwizard.data.repositories.SelectMarketNetworkRepository;
import com.tallavia.makeupwizard.data.repositories.SelectMarketNetworkRepository_Factory;
import com.tallavia.makeupwizard.data.repositories.SelectMarketRepository;
import com.tallavia.makeupwizard.data.repositories.SelectMarketRepository_Factory;
import com.tallavia.makeupwizard.data.repositories.TranslationNetworkRepository;
import com.tallavia.makeupwizard.data.repositories.TranslationNetworkRepository_Factory;
import com.tallavia.makeupwizard.data.repositories.TranslationRepository;
import com.tallavia.makeupwizard.data.repositories.TranslationRepository_Factory;
import com.tallavia.makeupwizard.ui.camera.AppSuiteFragment;
import com.tallavia.makeupwizard.ui.camera.AppSuiteFragment_MembersInjector;
import com.tallavia.makeupwizard.ui.camera.CameraActivity;
import com.tallavia.makeupwizard.ui.camera.CameraActivity_MembersInjector;
import com.tallavia.makeupwizard.ui.camera.CameraViewModel;
import com.tallavia.makeupwizard.ui.camera.CameraViewModel_Factory;
import com.tallavia.makeupwizard.ui.camera.bottommenus.blush.BlushFragment;
import com.tallavia.makeupwizard.ui.camera.bottommenus.blush.BlushFragment_MembersInjector;
import com.tallavia.makeupwizard.ui.camera.bottommenus.contour.ContourFragment;
import com.tallavia.makeupwizard.ui.camera.bottommenus.contour.ContourFragment_MembersInjector;
import com.tallavia.makeupwizard.ui.camera.bottommenus.eyebrows.EyebrowsFragment;
import com.tallavia.makeupwizard.ui.camera.bottommenus.eyebrows.EyebrowsFragment_MembersInjector;
import com.tallavia.makeupwizard.ui.camera.bottommenus.eyeliner.EyelinerFragment;
import com.tallavia.makeupwizard.ui.camera.bottommenus.eyeliner.EyelinerFragment_MembersInjector;
import com.tallavia.makeupwizard.ui.camera.bottommenus.eyeshadow.EyeshadowFragment;
import com.tallavia.makeupwizard.ui.camera.bottommenus.eyeshadow.EyeshadowFragment_MembersInjector;
import com.tallavia.makeupwizard.ui.camera.bottommenus.foundation.FoundationFragment;
import com.tallavia.makeupwizard.ui.camera.bottommenus.foundation.FoundationFragment_MembersInjector;
import com.tallavia.makeupwizard.ui.camera.bottommenus.lipliner.LiplinerFragment;
import com.tallavia.makeupwizard.ui.camera.bottommenus.lipliner.LiplinerFragment_MembersInjector;
import com.tallavia.makeupwizard.ui.camera.bottommenus.lipstick.LipstickFragment;
import com.tallavia.makeupwizard.ui.camera.bottommenus.lipstick.LipstickFragment_MembersInjector;
import com.tallavia.makeupwizard.ui.camera.bottommenus.looks.LooksFragment;
import com.tallavia.makeupwizard.ui.camera.bottommenus.looks.LooksFragment_MembersInjector;
import com.tallavia.makeupwizard.ui.camera.bottommenus.mascara.MascaraFragment;
import com.tallavia.makeupwizard.ui.camera.bottommenus.mascara.MascaraFragment_MembersInjector;
import com.tallavia.makeupwizard.ui.camera.bottommenus.products.ProductsFragment;
import com.tallavia.makeupwizard.ui.camera.bottommenus.products.ProductsFragment_MembersInjector;
import com.tallavia.makeupwizard.ui.camera.imagecapture.ImageCaptureFragment;
import com.tallavia.makeupwizard.ui.camera.imagecapture.ImageCaptureFragment_MembersInjector;
import com.tallavia.makeupwizard.ui.camera.overviewmenu.ProductDetailFragment;
import com.tallavia.makeupwizard.ui.camera.overviewmenu.ProductDetailFragment_MembersInjector;
import com.tallavia.makeupwizard.ui.camera.overviewmenu.ProductListFragment;
import com.tallavia.makeupwizard.ui.camera.overviewmenu.ProductListFragment_MembersInjector;
import com.tallavia.makeupwizard.ui.camera.search.SearchFragment;
import com.tallavia.makeupwizard.ui.camera.search.SearchFragment_MembersInjector;
import com.tallavia.makeupwizard.ui.camera.webview.WebViewFragment;
import com.tallavia.makeupwizard.ui.onboarding.OnboardingFragment;
import com.tallavia.makeupwizard.ui.onboarding.OnboardingViewModel;
import com.tallavia.makeupwizard.ui.onboarding.OnboardingViewModel_Factory;
import com.tallavia.makeupwizard.ui.onboarding.steps.OnboardingStepFragment;
import com.tallavia.makeupwizard.ui.onboarding.steps.OnboardingStepFragment_MembersInjector;
import com.tallavia.makeupwizard.ui.selectmarket.SelectMarketFragment;
import com.tallavia.makeupwizard.ui.selectmarket.SelectMarketFragment_MembersInjector;
import com.tallavia.makeupwizard.ui.selectmarket.SelectMarketViewModel;
import com.tallavia.makeupwizard.ui.selectmarket.SelectMarketViewModel_Factory;
import com.tallavia.makeupwizard.util.imageloader.GlideImageLoader;

import dagger.android.AndroidInjector;
import dagger.android.DaggerActivity_MembersInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * Root implementation of AppComponent. Every provider field below is assigned once, inside
 * initialize, during construction. The subcomponent and factory classes are inner, non-static
 * classes, so they read these same fields; that is how every screen shares the one database, the
 * cached HTTP clients and the storage objects. The unchecked and rawtypes suppressions cover the
 * casts from specific subcomponent-factory and ViewModel providers to the wider value types of the
 * two maps.
 */
@SuppressWarnings("unchecked")
public final class DaggerAppComponent implements AppComponent {
  /**
   * Kept as a plain reference besides applicationProvider because the splash subcomponent
   * assembles its ProductRepository by hand and passes this instance straight in; both paths yield
   * the same object.
   */
  private final MainApplication application;

  /**
   * InstanceFactory wrapper around the single application instance, so every get() returns that
   * same object. It is the root that provideContextProvider and productRepositoryProvider are
   * built from.
   */
  private Provider<MainApplication> applicationProvider;

  /**
   * Cached GraphQL client built on the dedicated GraphQL OkHttp client. In this component its only
   * consumer is the product network repository.
   */
  private Provider<ApolloClient> provideApolloClientProvider;

  /**
   * Like each of the twenty-one subcomponent-factory fields after it, this holds a provider that
   * returns a new factory object on every get(). These providers are the values of the
   * screen-class map, so a screen can only be injected if its field is assigned in initialize and
   * listed in that map.
   */
  private Provider<SplashActivitySubcomponent.Factory> splashActivitySubcomponentFactoryProvider;

  private Provider<OnboardingFragmentSubcomponent.Factory> onboardingFragmentSubcomponentFactoryProvider;

  private Provider<OnboardingStepFragmentSubcomponent.Factory> onboardingStepFragmentSubcomponentFactoryProvider;

  private Provider<SelectMarketFragmentSubcomponent.Factory> selectMarketFragmentSubcomponentFactoryProvider;

  private Provider<CameraActivitySubcomponent.Factory> cameraActivitySubcomponentFactoryProvider;

  private Provider<LooksFragmentSubcomponent.Factory> looksFragmentSubcomponentFactoryProvider;

  private Provider<ProductsFragmentSubcomponent.Factory> productsFragmentSubcomponentFactoryProvider;

  private Provider<EyebrowsFragmentSubcomponent.Factory> eyebrowsFragmentSubcomponentFactoryProvider;

  private Provider<EyelinerFragmentSubcomponent.Factory> eyelinerFragmentSubcomponentFactoryProvider;

  private Provider<EyeshadowFragmentSubcomponent.Factory> eyeshadowFragmentSubcomponentFactoryProvider;

  private Provider<LipstickFragmentSubcomponent.Factory> lipstickFragmentSubcomponentFactoryProvider;

  private Provider<BlushFragmentSubcomponent.Factory> blushFragmentSubcomponentFactoryProvider;

  private Provider<MascaraFragmentSubcomponent.Factory> mascaraFragmentSubcomponentFactoryProvider;

  private Provider<FoundationFragmentSubcomponent.Factory> foundationFragmentSubcomponentFactoryProvider;

  private Provider<LiplinerFragmentSubcomponent.Factory> liplinerFragmentSubcomponentFactoryProvider;

  private Provider<ContourFragmentSubcomponent.Factory> contourFragmentSubcomponentFactoryProvider;

  private Provider<ProductListFragmentSubcomponent.Factory> productListFragmentSubcomponentFactoryProvider;

  private Provider<ProductDetailFragmentSubcomponent.Factory> productDetailFragmentSubcomponentFactoryProvider;

  private Provider<ImageCaptureFragmentSubcomponent.Factory> imageCaptureFragmentSubcomponentFactoryProvider;

  private Provider<AppSuiteFragmentSubcomponent.Factory> appSuiteFragmentSubcomponentFactoryProvider;

  private Provider<SearchFragmentSubcomponent.Factory> searchFragmentSubcomponentFactoryProvider;

  private Provider<WebViewFragmentSubcomponent.Factory> webViewFragmentSubcomponentFactoryProvider;

  /**
   * Cached PreferenceStorage from AppModule, built on the context. It is a separate cached object
   * from sharedPreferenceStorageProvider. This one feeds the auth header interceptor, the token
   * authenticator, the translation mapper, the select-market ViewModel and the splash,
   * onboarding-step and app-suite screens.
   */
  private Provider<PreferenceStorage> providesPreferenceStorageProvider;

  /**
   * Context taken from the application by AppModule. It is not wrapped in DoubleCheck, so each
   * get() calls the module method again; the database, SharedPreferenceStorage, analytics and
   * PreferenceStorage all start from it.
   */
  private Provider<Context> provideContextProvider;

  /**
   * Cached product mapper, shared by ProductRepository and CameraViewModel, so both see one mapper
   * object per component.
   */
  private Provider<ProductMapper> provideProductMapperProvider;

  /**
   * Cached concept mapper from MapperModule; only ProductRepository reads it.
   */
  private Provider<ConceptMapper> provideConceptMapperProvider;

  /**
   * Cached logging interceptor shared by all four OkHttp clients built here: identity-token,
   * site-core, GraphQL and market.
   */
  private Provider<HttpLoggingInterceptor> provideLoggingInterceptorProvider;

  /**
   * Cached interceptor built from PreferenceStorage. It is handed to the site-core and GraphQL
   * clients but not to the identity-token or market clients.
   */
  private Provider<AuthHeaderInterceptor> provideAuthenticationInterceptorProvider;

  /**
   * Identity-token API. Together with the Retrofit and OkHttp client fields below, it forms a
   * separate chain whose client receives only the logging interceptor. Requests made through it
   * therefore do not go through the auth header interceptor or the token authenticator, which
   * itself depends on this API.
   */
  private Provider<ApiIdentityTokenInterface> provideIdentityTokenApiProvider;

  /**
   * Cached Retrofit used only to build the identity-token API.
   */
  private Provider<Retrofit> provideIdentityTokenRetrofitProvider;

  /**
   * Cached OkHttp client of the identity-token chain, built from the logging interceptor alone.
   */
  private Provider<OkHttpClient> provideIdentityTokenOkHttpClientProvider;

  /**
   * Cached TokenAuthenticator built from PreferenceStorage and the identity-token API. It is
   * handed to both the site-core and the GraphQL OkHttp clients.
   */
  private Provider<TokenAuthenticator> provideTokenInterceptorProvider;

  /**
   * Cached product network source combining the categories API with the Apollo client. It must
   * therefore be assigned after both of them.
   */
  private Provider<ProductNetworkRepository> provideProductRepositoryProvider;

  /**
   * Unscoped: each get() builds a new CameraViewModel from the two cached coroutine contexts, the
   * look and product repositories and the cached product mapper.
   */
  private Provider<CameraViewModel> cameraViewModelProvider;

  /**
   * Categories API on the site-core Retrofit. It is one of four APIs sharing that Retrofit,
   * alongside translation, onboarding and looks.
   */
  private Provider<ApiCategoriesInterface> provideCategoriesApiProvider;

  /**
   * Cached site-core Retrofit. It is assigned inside the categories-API line and read afterwards
   * by the translation, onboarding and looks API lines.
   */
  private Provider<Retrofit> provideSiteCoreRetrofitProvider;

  /**
   * Site-core OkHttp client, built with the logging interceptor, auth header interceptor and token
   * authenticator.
   */
  private Provider<OkHttpClient> provideSiteCoreOkHttpClientProvider;

  /**
   * OkHttp client for the GraphQL path only. It gets the same three collaborators as the site-core
   * client but is a separate cached instance.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  /**
   * Cached AppDatabase from DatabaseModule. Every database repository wraps it, so all of them
   * share one database object per component.
   */
  private Provider<AppDatabase> provideDatabaseProvider;

  /**
   * Cached SharedPreferenceStorage built directly from its own factory with the context. It goes
   * to ProductRepository and to most screens.
   */
  private Provider<SharedPreferenceStorage> sharedPreferenceStorageProvider;

  /**
   * Cached translation API on the site-core Retrofit; the translation network repository wraps it.
   */
  private Provider<ApiTranslationInterface> provideTranslationApiProvider;

  /**
   * Cached UI coroutine context. The select-market, onboarding and camera ViewModels all receive
   * it.
   */
  private Provider<CoroutineContext> provideUiCoroutineContextProvider;

  /**
   * Unscoped: each get() wraps the cached database in a new ProductDatabaseRepository.
   */
  private Provider<ProductDatabaseRepository> productDatabaseRepositoryProvider;

  /**
   * Unscoped look database repository. Both the product and the look repositories request it, and
   * each request gets its own wrapper around the same database.
   */
  private Provider<LookDatabaseRepository> lookDatabaseRepositoryProvider;

  /**
   * Unscoped ProductRepository. Each get() builds new database and translation repositories around
   * the shared cached mappers, network source, storage and database.
   */
  private Provider<ProductRepository> productRepositoryProvider;

  /**
   * Cached async coroutine context, passed alongside the UI context to the select-market and
   * camera ViewModels.
   */
  private Provider<CoroutineContext> provideAsyncCoroutineContextProvider;

  /**
   * Market OkHttp client, built with the logging interceptor only and separate from the site-core
   * client.
   */
  private Provider<OkHttpClient> provideMarketOkHttpClientProvider;

  /**
   * Cached Retrofit used only for the market API.
   */
  private Provider<Retrofit> provideMarketRetrofitProvider;

  /**
   * Cached market API. It is wrapped by the unscoped select-market network repository.
   */
  private Provider<ApiMarketInterface> provideMarketApiProvider;

  /**
   * Unscoped: a new network repository around the cached market API on each get().
   */
  private Provider<SelectMarketNetworkRepository> selectMarketNetworkRepositoryProvider;

  /**
   * Unscoped select-market repository combining a dependency-free market mapper with the network
   * repository.
   */
  private Provider<SelectMarketRepository> selectMarketRepositoryProvider;

  /**
   * Unscoped translation mapper built from PreferenceStorage.
   */
  private Provider<TranslationMapper> translationMapperProvider;

  /**
   * Unscoped wrapper around the cached translation API.
   */
  private Provider<TranslationNetworkRepository> translationNetworkRepositoryProvider;

  /**
   * Unscoped translation repository. Both ProductRepository and the select-market ViewModel
   * request it, each getting a new instance.
   */
  private Provider<TranslationRepository> translationRepositoryProvider;

  /**
   * Cached onboarding API on the site-core Retrofit.
   */
  private Provider<ApiOnboardingInterface> provideOnboardingApiProvider;

  /**
   * Unscoped wrapper around the cached onboarding API.
   */
  private Provider<OnboardingNetworkRepository> onboardingNetworkRepositoryProvider;

  /**
   * Unscoped wrapper around the cached database for onboarding data.
   */
  private Provider<OnboardingDatabaseRepository> onboardingDatabaseRepositoryProvider;

  /**
   * Unscoped onboarding repository combining the network and database repositories with a
   * dependency-free pop-up mapper.
   */
  private Provider<OnboardingRepository> onboardingRepositoryProvider;

  /**
   * Unscoped provider that builds a new SelectMarketViewModel, with seven dependencies, on each
   * get().
   */
  private Provider<SelectMarketViewModel> selectMarketViewModelProvider;

  /**
   * Unscoped provider whose ViewModel needs only the UI coroutine context.
   */
  private Provider<OnboardingViewModel> onboardingViewModelProvider;

  /**
   * Cached looks API on the site-core Retrofit.
   */
  private Provider<ApiLooksInterface> provideLooksApiProvider;

  /**
   * Unscoped wrapper around the cached looks API.
   */
  private Provider<LookNetworkRepository> lookNetworkRepositoryProvider;

  /**
   * Unscoped look repository built from a dependency-free look mapper plus the look network and
   * database repositories.
   */
  private Provider<LookRepository> lookRepositoryProvider;

  /**
   * Cached analytics wrapper built from the context. Only the screen subcomponents read it;
   * nothing in initialize depends on it.
   */
  private Provider<SharedFirebaseAnalytics> sharedFirebaseAnalyticsProvider;

  /**
   * Private, so components come only from Factory.create. The application reference is stored
   * first, and then initialize assigns every provider field before the constructor returns;
   * nothing may read a field before that.
   */
  private DaggerAppComponent(AppModule appModuleParam,
      CoroutineModule coroutineModuleParam, NetworkModule networkModuleParam,
      GraphQlServiceModule graphQlServiceModuleParam, DatabaseModule databaseModuleParam,
      MapperModule mapperModuleParam, MainApplication applicationParam) {
    this.application = applicationParam;
    initialize(appModuleParam, coroutineModuleParam, networkModuleParam, graphQlServiceModuleParam, databaseModuleParam, mapperModuleParam, applicationParam);

  }

  /**
   * Each factory returned here builds a fully independent component with its own cached objects.
   */
  public static AppComponent.Factory factory() {
    return new Factory();
  }

  /**
   * Builds a fresh map on every call, with 22 entries from screen class to its
   * subcomponent-factory provider; 22 is also the size passed to the builder. The raw Provider
   * casts are needed because, under generics, a provider of one specific subcomponent factory is
   * not a provider of AndroidInjector.Factory<?>. A screen class absent from this map has no
   * subcomponent that can inject it.
   */
  @SuppressWarnings("rawtypes")
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(22).put(SplashActivity.class, (Provider) splashActivitySubcomponentFactoryProvider).put(OnboardingFragment.class, (Provider) onboardingFragmentSubcomponentFactoryProvider).put(OnboardingStepFragment.class, (Provider) onboardingStepFragmentSubcomponentFactoryProvider).put(SelectMarketFragment.class, (Provider) selectMarketFragmentSubcomponentFactoryProvider).put(CameraActivity.class, (Provider) cameraActivitySubcomponentFactoryProvider).put(LooksFragment.class, (Provider) looksFragmentSubcomponentFactoryProvider).put(ProductsFragment.class, (Provider) productsFragmentSubcomponentFactoryProvider).put(EyebrowsFragment.class, (Provider) eyebrowsFragmentSubcomponentFactoryProvider).put(EyelinerFragment.class, (Provider) eyelinerFragmentSubcomponentFactoryProvider).put(EyeshadowFragment.class, (Provider) eyeshadowFragmentSubcomponentFactoryProvider).put(LipstickFragment.class, (Provider) lipstickFragmentSubcomponentFactoryProvider).put(BlushFragment.class, (Provider) blushFragmentSubcomponentFactoryProvider).put(MascaraFragment.class, (Provider) mascaraFragmentSubcomponentFactoryProvider).put(FoundationFragment.class, (Provider) foundationFragmentSubcomponentFactoryProvider).put(LiplinerFragment.class, (Provider) liplinerFragmentSubcomponentFactoryProvider).put(ContourFragment.class, (Provider) contourFragmentSubcomponentFactoryProvider).put(ProductListFragment.class, (Provider) productListFragmentSubcomponentFactoryProvider).put(ProductDetailFragment.class, (Provider) productDetailFragmentSubcomponentFactoryProvider).put(ImageCaptureFragment.class, (Provider) imageCaptureFragmentSubcomponentFactoryProvider).put(AppSuiteFragment.class, (Provider) appSuiteFragmentSubcomponentFactoryProvider).put(SearchFragment.class, (Provider) searchFragmentSubcomponentFactoryProvider).put(WebViewFragment.class, (Provider) webViewFragmentSubcomponentFactoryProvider).build();
  }

  /**
   * Creates a new DispatchingAndroidInjector over a freshly built class map and an empty
   * string-keyed map, so lookups go by class only. Every inject method that sets an android
   * injector calls this, so each screen receives its own injector object holding the same entries.
   */
  private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
  }

  /**
   * Maps the three ViewModel classes to their unscoped providers. The map holds providers rather
   * than instances, so nothing is constructed until a provider's get() is called.
   */
  @SuppressWarnings("rawtypes")
  private Map<Class<? extends ViewModel>, Provider<ViewModel>> getMapOfClassOfAndProviderOfViewModel(
      ) {
    return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(3).put(SelectMarketViewModel.class, (Provider) selectMarketViewModelProvider).put(OnboardingViewModel.class, (Provider) onboardingViewModelProvider).put(CameraViewModel.class, (Provider) cameraViewModelProvider).build();
  }

  /**
   * A new AppViewModelFactory is made for each injected screen, but all of them are backed by the
   * same three providers.
   */
  private AppViewModelFactory getAppViewModelFactory() {
    return new AppViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
  }

  /**
   * Wires every provider field. Order matters: each create call receives the value a field holds
   * at that moment, so any field passed in must already have been assigned, either on an earlier
   * line or inside the same expression. For example, provideSiteCoreRetrofitProvider is assigned
   * within the categories-API line and read later by the translation, onboarding and looks API
   * lines; moving one of those lines above it would pass a null provider to that factory.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam,
      final CoroutineModule coroutineModuleParam, final NetworkModule networkModuleParam,
      final GraphQlServiceModule graphQlServiceModuleParam,
      final DatabaseModule databaseModuleParam, final MapperModule mapperModuleParam,
      final MainApplication applicationParam) {
    // Each anonymous provider here returns a new factory on every get(). The factories keep no
    // state of their own beyond the enclosing component, so returning fresh ones is harmless.
    this.splashActivitySubcomponentFactoryProvider = new Provider<SplashActivitySubcomponent.Factory>() {
      @Override
      public SplashActivitySubcomponent.Factory get() {
        return new SplashActivitySubcomponentFactory();
      }
    };
    this.onboardingFragmentSubcomponentFactoryProvider = new Provider<OnboardingFragmentSubcomponent.Factory>() {
      @Override
      public OnboardingFragmentSubcomponent.Factory get() {
        return new OnboardingFragmentSubcomponentFactory();
      }
    };
    this.onboardingStepFragmentSubcomponentFactoryProvider = new Provider<OnboardingStepFragmentSubcomponent.Factory>() {
      @Override
      public OnboardingStepFragmentSubcomponent.Factory get() {
        return new OnboardingStepFragmentSubcomponentFactory();
      }
    };
    this.selectMarketFragmentSubcomponentFactoryProvider = new Provider<SelectMarketFragmentSubcomponent.Factory>() {
      @Override
      public SelectMarketFragmentSubcomponent.Factory get() {
        return new SelectMarketFragmentSubcomponentFactory();
      }
    };
    this.cameraActivitySubcomponentFactoryProvider = new Provider<CameraActivitySubcomponent.Factory>() {
      @Override
      public CameraActivitySubcomponent.Factory get() {
        return new CameraActivitySubcomponentFactory();
      }
    };
    this.looksFragmentSubcomponentFactoryProvider = new Provider<LooksFragmentSubcomponent.Factory>() {
      @Override
      public LooksFragmentSubcomponent.Factory get() {
        return new LooksFragmentSubcomponentFactory();
      }
    };
    this.productsFragmentSubcomponentFactoryProvider = new Provider<ProductsFragmentSubcomponent.Factory>() {
      @Override
      public ProductsFragmentSubcomponent.Factory get() {
        return new ProductsFragmentSubcomponentFactory();
      }
    };
    this.eyebrowsFragmentSubcomponentFactoryProvider = new Provider<EyebrowsFragmentSubcomponent.Factory>() {
      @Override
      public EyebrowsFragmentSubcomponent.Factory get() {
        return new EyebrowsFragmentSubcomponentFactory();
      }
    };
    this.eyelinerFragmentSubcomponentFactoryProvider = new Provider<EyelinerFragmentSubcomponent.Factory>() {
      @Override
      public EyelinerFragmentSubcomponent.Factory get() {
        return new EyelinerFragmentSubcomponentFactory();
      }
    };
    this.eyeshadowFragmentSubcomponentFactoryProvider = new Provider<EyeshadowFragmentSubcomponent.Factory>() {
      @Override
      public EyeshadowFragmentSubcomponent.Factory get() {
        return new EyeshadowFragmentSubcomponentFactory();
      }
    };
    this.lipstickFragmentSubcomponentFactoryProvider = new Provider<LipstickFragmentSubcomponent.Factory>() {
      @Override
      public LipstickFragmentSubcomponent.Factory get() {
        return new LipstickFragmentSubcomponentFactory();
      }
    };
    this.blushFragmentSubcomponentFactoryProvider = new Provider<BlushFragmentSubcomponent.Factory>() {
      @Override
      public BlushFragmentSubcomponent.Factory get() {
        return new BlushFragmentSubcomponentFactory();
      }
    };
    this.mascaraFragmentSubcomponentFactoryProvider = new Provider<MascaraFragmentSubcomponent.Factory>() {
      @Override
      public MascaraFragmentSubcomponent.Factory get() {
        return new MascaraFragmentSubcomponentFactory();
      }
    };
    this.foundationFragmentSubcomponentFactoryProvider = new Provider<FoundationFragmentSubcomponent.Factory>() {
      @Override
      public FoundationFragmentSubcomponent.Factory get() {
        return new FoundationFragmentSubcomponentFactory();
      }
    };
    this.liplinerFragmentSubcomponentFactoryProvider = new Provider<LiplinerFragmentSubcomponent.Factory>() {
      @Override
      public LiplinerFragmentSubcomponent.Factory get() {
        return new LiplinerFragmentSubcomponentFactory();
      }
    };
    this.contourFragmentSubcomponentFactoryProvider = new Provider<ContourFragmentSubcomponent.Factory>() {
      @Override
      public ContourFragmentSubcomponent.Factory get() {
        return new ContourFragmentSubcomponentFactory();
      }
    };
    this.productListFragmentSubcomponentFactoryProvider = new Provider<ProductListFragmentSubcomponent.Factory>() {
      @Override
      public ProductListFragmentSubcomponent.Factory get() {
        return new ProductListFragmentSubcomponentFactory();
      }
    };
    this.productDetailFragmentSubcomponentFactoryProvider = new Provider<ProductDetailFragmentSubcomponent.Factory>() {
      @Override
      public ProductDetailFragmentSubcomponent.Factory get() {
        return new ProductDetailFragmentSubcomponentFactory();
      }
    };
    this.imageCaptureFragmentSubcomponentFactoryProvider = new Provider<ImageCaptureFragmentSubcomponent.Factory>() {
      @Override
      public ImageCaptureFragmentSubcomponent.Factory get() {
        return new ImageCaptureFragmentSubcomponentFactory();
      }
    };
    this.appSuiteFragmentSubcomponentFactoryProvider = new Provider<AppSuiteFragmentSubcomponent.Factory>() {
      @Override
      public AppSuiteFragmentSubcomponent.Factory get() {
        return new AppSuiteFragmentSubcomponentFactory();
      }
    };
    this.searchFragmentSubcomponentFactoryProvider = new Provider<SearchFragmentSubcomponent.Factory>() {
      @Override
      public SearchFragmentSubcomponent.Factory get() {
        return new SearchFragmentSubcomponentFactory();
      }
    };
    this.webViewFragmentSubcomponentFactoryProvider = new Provider<WebViewFragmentSubcomponent.Factory>() {
      @Override
      public WebViewFragmentSubcomponent.Factory get() {
        return new WebViewFragmentSubcomponentFactory();
      }
    };
    // Three fields are built in one nested expression, innermost first: applicationProvider wraps
    // the instance, provideContextProvider takes the context from it, and the cached
    // PreferenceStorage is built on that context. Later lines read both provideContextProvider and
    // applicationProvider, so this line has to stay ahead of all of them.
    this.providesPreferenceStorageProvider = DoubleCheck.provider(AppModule_ProvidesPreferenceStorageFactory.create(appModuleParam, this.provideContextProvider = AppModule_ProvideContextFactory.create(appModuleParam, this.applicationProvider = InstanceFactory.<MainApplication>create(applicationParam))));
    // Mappers have no dependencies, so their position only has to precede ProductRepository and
    // CameraViewModel, which read them.
    this.provideProductMapperProvider = DoubleCheck.provider(MapperModule_ProvideProductMapperFactory.create(mapperModuleParam));
    this.provideConceptMapperProvider = DoubleCheck.provider(MapperModule_ProvideConceptMapperFactory.create(mapperModuleParam));
    // Must come before the four OkHttp client lines, each of which receives this provider.
    this.provideLoggingInterceptorProvider = DoubleCheck.provider(NetworkModule_ProvideLoggingInterceptorFactory.create(networkModuleParam));
    // Reads the PreferenceStorage assigned on the first line. Caching it means the site-core and
    // GraphQL clients share one interceptor object.
    this.provideAuthenticationInterceptorProvider = DoubleCheck.provider(NetworkModule_ProvideAuthenticationInterceptorFactory.create(networkModuleParam, providesPreferenceStorageProvider));
    // Builds the identity-token chain from the inside out: an OkHttp client with logging only,
    // then a Retrofit on it, then the API. The token authenticator on the next line needs this
    // API, so this line must come first.
    this.provideIdentityTokenApiProvider = DoubleCheck.provider(NetworkModule_ProvideIdentityTokenApiFactory.create(networkModuleParam, provideIdentityTokenRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvideIdentityTokenRetrofitFactory.create(networkModuleParam, provideIdentityTokenOkHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideIdentityTokenOkHttpClientFactory.create(networkModuleParam, provideLoggingInterceptorProvider))))));
    // Combines PreferenceStorage and the identity-token API into one cached authenticator. Both
    // the site-core and GraphQL clients built below take it, so it must be assigned before them.
    this.provideTokenInterceptorProvider = DoubleCheck.provider(NetworkModule_ProvideTokenInterceptorFactory.create(networkModuleParam, providesPreferenceStorageProvider, provideIdentityTokenApiProvider));
    // Site-core chain from the inside out: a client with the logging interceptor, auth header
    // interceptor and token authenticator, then a Retrofit on it, then the categories API. The
    // Retrofit field assigned here is reused by three later API lines.
    this.provideCategoriesApiProvider = DoubleCheck.provider(NetworkModule_ProvideCategoriesApiFactory.create(networkModuleParam, provideSiteCoreRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvideSiteCoreRetrofitFactory.create(networkModuleParam, provideSiteCoreOkHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideSiteCoreOkHttpClientFactory.create(networkModuleParam, provideLoggingInterceptorProvider, provideAuthenticationInterceptorProvider, provideTokenInterceptorProvider))))));
    // A second OkHttp client, with the auth header interceptor, token authenticator and logging
    // interceptor passed in this module method's parameter order, feeds the cached Apollo client.
    this.provideApolloClientProvider = DoubleCheck.provider(GraphQlServiceModule_ProvideApolloClientFactory.create(graphQlServiceModuleParam, provideOkHttpClientProvider = DoubleCheck.provider(GraphQlServiceModule_ProvideOkHttpClientFactory.create(graphQlServiceModuleParam, provideAuthenticationInterceptorProvider, provideTokenInterceptorProvider, provideLoggingInterceptorProvider))));
    // Needs both the categories API and the Apollo client, which is why it follows the two lines
    // that assign them.
    this.provideProductRepositoryProvider = DoubleCheck.provider(NetworkModule_ProvideProductRepositoryFactory.create(networkModuleParam, provideCategoriesApiProvider, provideApolloClientProvider));
    // Reads the context assigned on the first line. The three database repositories below all wrap
    // this one cached database.
    this.provideDatabaseProvider = DoubleCheck.provider(DatabaseModule_ProvideDatabaseFactory.create(databaseModuleParam, provideContextProvider));
    this.sharedPreferenceStorageProvider = DoubleCheck.provider(SharedPreferenceStorage_Factory.create(provideContextProvider));
    this.provideTranslationApiProvider = DoubleCheck.provider(NetworkModule_ProvideTranslationApiFactory.create(networkModuleParam, provideSiteCoreRetrofitProvider));
    this.provideUiCoroutineContextProvider = DoubleCheck.provider(CoroutineModule_ProvideUiCoroutineContextFactory.create(coroutineModuleParam));
    this.provideAsyncCoroutineContextProvider = DoubleCheck.provider(CoroutineModule_ProvideAsyncCoroutineContextFactory.create(coroutineModuleParam));
    // The market client, Retrofit and API are each cached, but the network repository is not. Each
    // request for it therefore wraps the same cached market API in a new object.
    this.selectMarketNetworkRepositoryProvider = SelectMarketNetworkRepository_Factory.create(provideMarketApiProvider = DoubleCheck.provider(NetworkModule_ProvideMarketApiFactory.create(networkModuleParam, provideMarketRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvideMarketRetrofitFactory.create(networkModuleParam, provideMarketOkHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideMarketOkHttpClientFactory.create(networkModuleParam, provideLoggingInterceptorProvider)))))));
    // MarketMapper_Factory.create() takes no dependencies. The resulting repository is unscoped,
    // as is its network repository.
    this.selectMarketRepositoryProvider = SelectMarketRepository_Factory.create(MarketMapper_Factory.create(), selectMarketNetworkRepositoryProvider);
    // Uses the AppModule PreferenceStorage, not SharedPreferenceStorage.
    this.translationMapperProvider = TranslationMapper_Factory.create(providesPreferenceStorageProvider);
    this.translationNetworkRepositoryProvider = TranslationNetworkRepository_Factory.create(provideTranslationApiProvider);
    // Both inputs are unscoped, so every translation repository gets its own mapper and network
    // wrapper.
    this.translationRepositoryProvider = TranslationRepository_Factory.create(translationMapperProvider, translationNetworkRepositoryProvider);
    // Onboarding API on the site-core Retrofit assigned earlier, wrapped in an unscoped network
    // repository.
    this.onboardingNetworkRepositoryProvider = OnboardingNetworkRepository_Factory.create(provideOnboardingApiProvider = DoubleCheck.provider(NetworkModule_ProvideOnboardingApiFactory.create(networkModuleParam, provideSiteCoreRetrofitProvider)));
    this.onboardingDatabaseRepositoryProvider = OnboardingDatabaseRepository_Factory.create(provideDatabaseProvider);
    // Combines network and database sources with a dependency-free pop-up mapper.
    this.onboardingRepositoryProvider = OnboardingRepository_Factory.create(onboardingNetworkRepositoryProvider, onboardingDatabaseRepositoryProvider, MakeupWizardPopUpMapper_Factory.create());
    this.productDatabaseRepositoryProvider = ProductDatabaseRepository_Factory.create(provideDatabaseProvider);
    // The look database repository provider is read both by ProductRepository and by
    // LookRepository below, so it must be assigned before both.
    this.lookDatabaseRepositoryProvider = LookDatabaseRepository_Factory.create(provideDatabaseProvider);
    // ProductRepository takes eight inputs, including SharedPreferenceStorage rather than
    // PreferenceStorage and the application through applicationProvider. Every one of them is
    // assigned above, which is why this line follows translationRepositoryProvider.
    this.productRepositoryProvider = ProductRepository_Factory.create(provideProductMapperProvider, provideConceptMapperProvider, provideProductRepositoryProvider, productDatabaseRepositoryProvider, lookDatabaseRepositoryProvider, sharedPreferenceStorageProvider, applicationProvider, translationRepositoryProvider);
    // Seven dependencies, including productRepositoryProvider from the previous line, so this line
    // must follow it.
    this.selectMarketViewModelProvider = SelectMarketViewModel_Factory.create(provideUiCoroutineContextProvider, provideAsyncCoroutineContextProvider, selectMarketRepositoryProvider, translationRepositoryProvider, onboardingRepositoryProvider, providesPreferenceStorageProvider, productRepositoryProvider);
    // This ViewModel needs only the cached UI coroutine context.
    this.onboardingViewModelProvider = OnboardingViewModel_Factory.create(provideUiCoroutineContextProvider);
    // Looks API on the site-core Retrofit, wrapped in an unscoped network repository.
    this.lookNetworkRepositoryProvider = LookNetworkRepository_Factory.create(provideLooksApiProvider = DoubleCheck.provider(NetworkModule_ProvideLooksApiFactory.create(networkModuleParam, provideSiteCoreRetrofitProvider)));
    // LookRepository reuses the look database repository provider that ProductRepository also
    // uses.
    this.lookRepositoryProvider = LookRepository_Factory.create(LookMapper_Factory.create(), lookNetworkRepositoryProvider, lookDatabaseRepositoryProvider);
    // Depends on lookRepositoryProvider from the line above and on productRepositoryProvider, so
    // it is one of the last providers assigned.
    this.cameraViewModelProvider = CameraViewModel_Factory.create(provideUiCoroutineContextProvider, provideAsyncCoroutineContextProvider, lookRepositoryProvider, productRepositoryProvider, provideProductMapperProvider);
    // Cached analytics built from the context. Its place at the end is free, because only the
    // screen subcomponents read it.
    this.sharedFirebaseAnalyticsProvider = DoubleCheck.provider(SharedFirebaseAnalytics_Factory.create(provideContextProvider));
  }

  /**
   * Called once the application exists. It stores a dispatching injector in the application,
   * through which later screen injections find their subcomponent factory by class.
   */
  @Override
  public void inject(MainApplication mainApplication) {
    injectMainApplication(mainApplication);
  }

  /**
   * Returns the same instance it receives; inject ignores the return value.
   */
  private MainApplication injectMainApplication(MainApplication instance) {
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
    return instance;
  }

  /**
   * Rejects a null activity through Preconditions, which throws NullPointerException, before
   * building the subcomponent. Each of the twenty-one factory classes below follows the same
   * pattern for its own screen type.
   */
  private final class SplashActivitySubcomponentFactory implements SplashActivitySubcomponent.Factory {
    @Override
    public SplashActivitySubcomponent create(SplashActivity activity) {
      Preconditions.checkNotNull(activity);
      return new SplashActivitySubcomponentImpl(activity);
    }
  }

  private final class OnboardingFragmentSubcomponentFactory implements OnboardingFragmentSubcomponent.Factory {
    @Override
    public OnboardingFragmentSubcomponent create(OnboardingFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new OnboardingFragmentSubcomponentImpl(fragment);
    }
  }

  private final class OnboardingStepFragmentSubcomponentFactory implements OnboardingStepFragmentSubcomponent.Factory {
    @Override
    public OnboardingStepFragmentSubcomponent create(OnboardingStepFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new OnboardingStepFragmentSubcomponentImpl(fragment);
    }
  }

  private final class SelectMarketFragmentSubcomponentFactory implements SelectMarketFragmentSubcomponent.Factory {
    @Override
    public SelectMarketFragmentSubcomponent create(SelectMarketFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new SelectMarketFragmentSubcomponentImpl(fragment);
    }
  }

  private final class CameraActivitySubcomponentFactory implements CameraActivitySubcomponent.Factory {
    @Override
    public CameraActivitySubcomponent create(CameraActivity activity) {
      Preconditions.checkNotNull(activity);
      return new CameraActivitySubcomponentImpl(activity);
    }
  }

  private final class LooksFragmentSubcomponentFactory implements LooksFragmentSubcomponent.Factory {
    @Override
    public LooksFragmentSubcomponent create(LooksFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new LooksFragmentSubcomponentImpl(fragment);
    }
  }

  private final class ProductsFragmentSubcomponentFactory implements ProductsFragmentSubcomponent.Factory {
    @Override
    public ProductsFragmentSubcomponent create(ProductsFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ProductsFragmentSubcomponentImpl(fragment);
    }
  }

  private final class EyebrowsFragmentSubcomponentFactory implements EyebrowsFragmentSubcomponent.Factory {
    @Override
    public EyebrowsFragmentSubcomponent create(EyebrowsFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new EyebrowsFragmentSubcomponentImpl(fragment);
    }
  }

  private final class EyelinerFragmentSubcomponentFactory implements EyelinerFragmentSubcomponent.Factory {
    @Override
    public EyelinerFragmentSubcomponent create(EyelinerFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new EyelinerFragmentSubcomponentImpl(fragment);
    }
  }

  private final class EyeshadowFragmentSubcomponentFactory implements EyeshadowFragmentSubcomponent.Factory {
    @Override
    public EyeshadowFragmentSubcomponent create(EyeshadowFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new EyeshadowFragmentSubcomponentImpl(fragment);
    }
  }

  private final class LipstickFragmentSubcomponentFactory implements LipstickFragmentSubcomponent.Factory {
    @Override
    public LipstickFragmentSubcomponent create(LipstickFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new LipstickFragmentSubcomponentImpl(fragment);
    }
  }

  private final class BlushFragmentSubcomponentFactory implements BlushFragmentSubcomponent.Factory {
    @Override
    public BlushFragmentSubcomponent create(BlushFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new BlushFragmentSubcomponentImpl(fragment);
    }
  }

  private final class MascaraFragmentSubcomponentFactory implements MascaraFragmentSubcomponent.Factory {
    @Override
    public MascaraFragmentSubcomponent create(MascaraFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new MascaraFragmentSubcomponentImpl(fragment);
    }
  }

  private final class FoundationFragmentSubcomponentFactory implements FoundationFragmentSubcomponent.Factory {
    @Override
    public FoundationFragmentSubcomponent create(FoundationFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new FoundationFragmentSubcomponentImpl(fragment);
    }
  }

  private final class LiplinerFragmentSubcomponentFactory implements LiplinerFragmentSubcomponent.Factory {
    @Override
    public LiplinerFragmentSubcomponent create(LiplinerFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new LiplinerFragmentSubcomponentImpl(fragment);
    }
  }

  private final class ContourFragmentSubcomponentFactory implements ContourFragmentSubcomponent.Factory {
    @Override
    public ContourFragmentSubcomponent create(ContourFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ContourFragmentSubcomponentImpl(fragment);
    }
  }

  private final class ProductListFragmentSubcomponentFactory implements ProductListFragmentSubcomponent.Factory {
    @Override
    public ProductListFragmentSubcomponent create(ProductListFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ProductListFragmentSubcomponentImpl(fragment);
    }
  }

  private final class ProductDetailFragmentSubcomponentFactory implements ProductDetailFragmentSubcomponent.Factory {
    @Override
    public ProductDetailFragmentSubcomponent create(ProductDetailFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ProductDetailFragmentSubcomponentImpl(fragment);
    }
  }

  private final class ImageCaptureFragmentSubcomponentFactory implements ImageCaptureFragmentSubcomponent.Factory {
    @Override
    public ImageCaptureFragmentSubcomponent create(ImageCaptureFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ImageCaptureFragmentSubcomponentImpl(fragment);
    }
  }

  private final class AppSuiteFragmentSubcomponentFactory implements AppSuiteFragmentSubcomponent.Factory {
    @Override
    public AppSuiteFragmentSubcomponent create(AppSuiteFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new AppSuiteFragmentSubcomponentImpl(fragment);
    }
  }

  private final class SearchFragmentSubcomponentFactory implements SearchFragmentSubcomponent.Factory {
    @Override
    public SearchFragmentSubcomponent create(SearchFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new SearchFragmentSubcomponentImpl(fragment);
    }
  }

  private final class WebViewFragmentSubcomponentFactory implements WebViewFragmentSubcomponent.Factory {
    @Override
    public WebViewFragmentSubcomponent create(WebViewFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new WebViewFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * The constructor ignores the activity passed in; the subcomponent keeps no state and only
   * creates objects while injecting.
   */
  private final class SplashActivitySubcomponentImpl implements SplashActivitySubcomponent {
    private SplashActivitySubcomponentImpl(SplashActivity splashActivity) {

    }

    /**
     * A new database repository around the cached AppDatabase on each call; nothing here caches
     * it.
     */
    private ProductDatabaseRepository getProductDatabaseRepository() {
      return new ProductDatabaseRepository(DaggerAppComponent.this.provideDatabaseProvider.get());
    }

    private LookDatabaseRepository getLookDatabaseRepository() {
      return new LookDatabaseRepository(DaggerAppComponent.this.provideDatabaseProvider.get());
    }

    /**
     * Receives the AppModule PreferenceStorage, the same input the outer translationMapperProvider
     * uses.
     */
    private TranslationMapper getTranslationMapper() {
      return new TranslationMapper(DaggerAppComponent.this.providesPreferenceStorageProvider.get());
    }

    private TranslationNetworkRepository getTranslationNetworkRepository() {
      return new TranslationNetworkRepository(DaggerAppComponent.this.provideTranslationApiProvider.get());
    }

    /**
     * Builds a new mapper and a new network wrapper on each call, around the cached translation
     * API.
     */
    private TranslationRepository getTranslationRepository() {
      return new TranslationRepository(getTranslationMapper(), getTranslationNetworkRepository());
    }

    /**
     * Assembles ProductRepository with the same eight inputs, in the same order, as
     * productRepositoryProvider in initialize. It passes the application instance directly rather
     * than through applicationProvider; both give the same object. Each call creates new database
     * and translation repositories, while the mappers, network source, storage and database remain
     * the cached ones.
     */
    private ProductRepository getProductRepository() {
      return new ProductRepository(DaggerAppComponent.this.provideProductMapperProvider.get(), DaggerAppComponent.this.provideConceptMapperProvider.get(), DaggerAppComponent.this.provideProductRepositoryProvider.get(), getProductDatabaseRepository(), getLookDatabaseRepository(), DaggerAppComponent.this.sharedPreferenceStorageProvider.get(), DaggerAppComponent.this.application, getTranslationRepository());
    }

    @Override
    public void inject(SplashActivity activity) {
      injectSplashActivity(activity);
    }

    /**
     * Sets the android injector first, then the AppModule PreferenceStorage, then a newly
     * assembled ProductRepository. The injector uses the plain DaggerActivity variant, unlike the
     * camera activity.
     */
    private SplashActivity injectSplashActivity(SplashActivity instance) {
      DaggerActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      SplashActivity_MembersInjector.injectPreferenceStorage(instance, providesPreferenceStorageProvider.get());
      SplashActivity_MembersInjector.injectProductRepository(instance, getProductRepository());
      return instance;
    }
  }

  /**
   * Injects only the android injector and a new AppViewModelFactory, with no storage, analytics or
   * image loader.
   */
  private final class OnboardingFragmentSubcomponentImpl implements OnboardingFragmentSubcomponent {
    private OnboardingFragmentSubcomponentImpl(OnboardingFragment onboardingFragment) {

    }

    @Override
    public void inject(OnboardingFragment fragment) {
      injectOnboardingFragment(fragment);
    }

    private OnboardingFragment injectOnboardingFragment(OnboardingFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      ReactiveFragment_MembersInjector.injectViewModelFactory(instance, getAppViewModelFactory());
      return instance;
    }
  }

  /**
   * Receives no ViewModel factory, only the AppModule PreferenceStorage and a new GlideImageLoader
   * created for this injection.
   */
  private final class OnboardingStepFragmentSubcomponentImpl implements OnboardingStepFragmentSubcomponent {
    private OnboardingStepFragmentSubcomponentImpl(OnboardingStepFragment onboardingStepFragment) {

    }

    @Override
    public void inject(OnboardingStepFragment fragment) {
      injectOnboardingStepFragment(fragment);
    }

    private OnboardingStepFragment injectOnboardingStepFragment(OnboardingStepFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      OnboardingStepFragment_MembersInjector.injectPreferenceStorage(instance, providesPreferenceStorageProvider.get());
      OnboardingStepFragment_MembersInjector.injectImageLoader(instance, new GlideImageLoader());
      return instance;
    }
  }

  /**
   * Adds the cached analytics and a new GlideImageLoader to the injector and ViewModel factory.
   */
  private final class SelectMarketFragmentSubcomponentImpl implements SelectMarketFragmentSubcomponent {
    private SelectMarketFragmentSubcomponentImpl(SelectMarketFragment selectMarketFragment) {

    }

    @Override
    public void inject(SelectMarketFragment fragment) {
      injectSelectMarketFragment(fragment);
    }

    private SelectMarketFragment injectSelectMarketFragment(SelectMarketFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      ReactiveFragment_MembersInjector.injectViewModelFactory(instance, getAppViewModelFactory());
      SelectMarketFragment_MembersInjector.injectFirebaseAnalytics(instance, DaggerAppComponent.this.sharedFirebaseAnalyticsProvider.get());
      SelectMarketFragment_MembersInjector.injectImageLoader(instance, new GlideImageLoader());
      return instance;
    }
  }

  /**
   * The only subcomponent that uses the DaggerAppCompatActivity and ReactiveActivity injectors;
   * the fragment subcomponents use their fragment counterparts.
   */
  private final class CameraActivitySubcomponentImpl implements CameraActivitySubcomponent {
    private CameraActivitySubcomponentImpl(CameraActivity cameraActivity) {

    }

    @Override
    public void inject(CameraActivity activity) {
      injectCameraActivity(activity);
    }

    /**
     * Besides the injector and ViewModel factory, it receives a new image loader, the cached
     * SharedPreferenceStorage and the cached analytics.
     */
    private CameraActivity injectCameraActivity(CameraActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      ReactiveActivity_MembersInjector.injectViewModelFactory(instance, getAppViewModelFactory());
      CameraActivity_MembersInjector.injectImageLoader(instance, new GlideImageLoader());
      CameraActivity_MembersInjector.injectSharedPreferenceStorage(instance, DaggerAppComponent.this.sharedPreferenceStorageProvider.get());
      CameraActivity_MembersInjector.injectFirebaseAnalytics(instance, DaggerAppComponent.this.sharedFirebaseAnalyticsProvider.get());
      return instance;
    }
  }

  private final class LooksFragmentSubcomponentImpl implements LooksFragmentSubcomponent {
    private LooksFragmentSubcomponentImpl(LooksFragment looksFragment) {

    }

    @Override
    public void inject(LooksFragment fragment) {
      injectLooksFragment(fragment);
    }

    /**
     * Receives all three extras: a new image loader, the cached SharedPreferenceStorage and the
     * cached analytics.
     */
    private LooksFragment injectLooksFragment(LooksFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      ReactiveFragment_MembersInjector.injectViewModelFactory(instance, getAppViewModelFactory());
      LooksFragment_MembersInjector.injectImageLoader(instance, new GlideImageLoader());
      LooksFragment_MembersInjector.injectSharedPreferenceStorage(instance, DaggerAppComponent.this.sharedPreferenceStorageProvider.get());
      LooksFragment_MembersInjector.injectFirebaseAnalytics(instance, DaggerAppComponent.this.sharedFirebaseAnalyticsProvider.get());
      return instance;
    }
  }

  private final class ProductsFragmentSubcomponentImpl implements ProductsFragmentSubcomponent {
    private ProductsFragmentSubcomponentImpl(ProductsFragment productsFragment) {

    }

    @Override
    public void inject(ProductsFragment fragment) {
      injectProductsFragment(fragment);
    }

    /**
     * Receives the cached SharedPreferenceStorage and the cached analytics, but no image loader.
     */
    private ProductsFragment injectProductsFragment(ProductsFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      ReactiveFragment_MembersInjector.injectViewModelFactory(instance, getAppViewModelFactory());
      ProductsFragment_MembersInjector.injectSharedPreferenceStorage(instance, DaggerAppComponent.this.sharedPreferenceStorageProvider.get());
      ProductsFragment_MembersInjector.injectFirebaseAnalytics(instance, DaggerAppComponent.this.sharedFirebaseAnalyticsProvider.get());
      return instance;
    }
  }

  private final class EyebrowsFragmentSubcomponentImpl implements EyebrowsFragmentSubcomponent {
    private EyebrowsFragmentSubcomponentImpl(EyebrowsFragment eyebrowsFragment) {

    }

    @Override
    public void inject(EyebrowsFragment fragment) {
      injectEyebrowsFragment(fragment);
    }

    /**
     * Receives a new image loader and the cached analytics, but no preference storage; the
     * eyeliner subcomponent below has the same shape.
     */
    private EyebrowsFragment injectEyebrowsFragment(EyebrowsFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      ReactiveFragment_MembersInjector.injectViewModelFactory(instance, getAppViewModelFactory());
      EyebrowsFragment_MembersInjector.injectImageLoader(instance, new GlideImageLoader());
      EyebrowsFragment_MembersInjector.injectFirebaseAnalytics(instance, DaggerAppComponent.this.sharedFirebaseAnalyticsProvider.get());
      return instance;
    }
  }

  private final class EyelinerFragmentSubcomponentImpl implements EyelinerFragmentSubcomponent {
    private EyelinerFragmentSubcomponentImpl(EyelinerFragment eyelinerFragment) {

    }

    @Override
    public void inject(EyelinerFragment fragment) {
      injectEyelinerFragment(fragment);
    }

    private EyelinerFragment injectEyelinerFragment(EyelinerFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      ReactiveFragment_MembersInjector.injectViewModelFactory(instance, getAppViewModelFactory());
      EyelinerFragment_MembersInjector.injectImageLoader(instance, new GlideImageLoader());
      EyelinerFragment_MembersInjector.injectFirebaseAnalytics(instance, DaggerAppComponent.this.sharedFirebaseAnalyticsProvider.get());
      return instance;
    }
  }

  private final class EyeshadowFragmentSubcomponentImpl implements EyeshadowFragmentSubcomponent {
    private EyeshadowFragmentSubcomponentImpl(EyeshadowFragment eyeshadowFragment) {

    }

    @Override
    public void inject(EyeshadowFragment fragment) {
      injectEyeshadowFragment(fragment);
    }

    /**
     * Receives the cached SharedPreferenceStorage and analytics. The lipstick, blush, mascara,
     * foundation, lipliner and contour subcomponents below inject the same pair.
     */
    private EyeshadowFragment injectEyeshadowFragment(EyeshadowFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      ReactiveFragment_MembersInjector.injectViewModelFactory(instance, getAppViewModelFactory());
      EyeshadowFragment_MembersInjector.injectSharedPreferenceStorage(instance, DaggerAppComponent.this.sharedPreferenceStorageProvider.get());
      EyeshadowFragment_MembersInjector.injectFirebaseAnalytics(instance, DaggerAppComponent.this.sharedFirebaseAnalyticsProvider.get());
      return instance;
    }
  }

  private final class LipstickFragmentSubcomponentImpl implements LipstickFragmentSubcomponent {
    private LipstickFragmentSubcomponentImpl(LipstickFragment lipstickFragment) {

    }

    @Override
    public void inject(LipstickFragment fragment) {
      injectLipstickFragment(fragment);
    }

    private LipstickFragment injectLipstickFragment(LipstickFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      ReactiveFragment_MembersInjector.injectViewModelFactory(instance, getAppViewModelFactory());
      LipstickFragment_MembersInjector.injectSharedPreferenceStorage(instance, DaggerAppComponent.this.sharedPreferenceStorageProvider.get());
      LipstickFragment_MembersInjector.injectFirebaseAnalytics(instance, DaggerAppComponent.this.sharedFirebaseAnalyticsProvider.get());
      return instance;
    }
  }

  private final class BlushFragmentSubcomponentImpl implements BlushFragmentSubcomponent {
    private BlushFragmentSubcomponentImpl(BlushFragment blushFragment) {

    }

    @Override
    public void inject(BlushFragment fragment) {
      injectBlushFragment(fragment);
    }

    private BlushFragment injectBlushFragment(BlushFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      ReactiveFragment_MembersInjector.injectViewModelFactory(instance, getAppViewModelFactory());
      BlushFragment_MembersInjector.injectSharedPreferenceStorage(instance, DaggerAppComponent.this.sharedPreferenceStorageProvider.get());
      BlushFragment_MembersInjector.injectFirebaseAnalytics(instance, DaggerAppComponent.this.sharedFirebaseAnalyticsProvider.get());
      return instance;
    }
  }

  private final class MascaraFragmentSubcomponentImpl implements MascaraFragmentSubcomponent {
    private MascaraFragmentSubcomponentImpl(MascaraFragment mascaraFragment) {

    }

    @Override
    public void inject(MascaraFragment fragment) {
      injectMascaraFragment(fragment);
    }

    private MascaraFragment injectMascaraFragment(MascaraFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      ReactiveFragment_MembersInjector.injectViewModelFactory(instance, getAppViewModelFactory());
      MascaraFragment_MembersInjector.injectSharedPreferenceStorage(instance, DaggerAppComponent.this.sharedPreferenceStorageProvider.get());
      MascaraFragment_MembersInjector.injectFirebaseAnalytics(instance, DaggerAppComponent.this.sharedFirebaseAnalyticsProvider.get());
      return instance;
    }
  }

  private final class FoundationFragmentSubcomponentImpl implements FoundationFragmentSubcomponent {
    private FoundationFragmentSubcomponentImpl(FoundationFragment foundationFragment) {

    }

    @Override
    public void inject(FoundationFragment fragment) {
      injectFoundationFragment(fragment);
    }

    private FoundationFragment injectFoundationFragment(FoundationFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      ReactiveFragment_MembersInjector.injectViewModelFactory(instance, getAppViewModelFactory());
      FoundationFragment_MembersInjector.injectSharedPreferenceStorage(instance, DaggerAppComponent.this.sharedPreferenceStorageProvider.get());
      FoundationFragment_MembersInjector.injectFirebaseAnalytics(instance, DaggerAppComponent.this.sharedFirebaseAnalyticsProvider.get());
      return instance;
    }
  }

  private final class LiplinerFragmentSubcomponentImpl implements LiplinerFragmentSubcomponent {
    private LiplinerFragmentSubcomponentImpl(LiplinerFragment liplinerFragment) {

    }

    @Override
    public void inject(LiplinerFragment fragment) {
      injectLiplinerFragment(fragment);
    }

    private LiplinerFragment injectLiplinerFragment(LiplinerFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      ReactiveFragment_MembersInjector.injectViewModelFactory(instance, getAppViewModelFactory());
      LiplinerFragment_MembersInjector.injectSharedPreferenceStorage(instance, DaggerAppComponent.this.sharedPreferenceStorageProvider.get());
      LiplinerFragment_MembersInjector.injectFirebaseAnalytics(instance, DaggerAppComponent.this.sharedFirebaseAnalyticsProvider.get());
      return instance;
    }
  }

  private final class ContourFragmentSubcomponentImpl implements ContourFragmentSubcomponent {
    private ContourFragmentSubcomponentImpl(ContourFragment contourFragment) {

    }

    @Override
    public void inject(ContourFragment fragment) {
      injectContourFragment(fragment);
    }

    private ContourFragment injectContourFragment(ContourFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      ReactiveFragment_MembersInjector.injectViewModelFactory(instance, getAppViewModelFactory());
      ContourFragment_MembersInjector.injectSharedPreferenceStorage(instance, DaggerAppComponent.this.sharedPreferenceStorageProvider.get());
      ContourFragment_MembersInjector.injectFirebaseAnalytics(instance, DaggerAppComponent.this.sharedFirebaseAnalyticsProvider.get());
      return instance;
    }
  }

  private final class ProductListFragmentSubcomponentImpl implements ProductListFragmentSubcomponent {
    private ProductListFragmentSubcomponentImpl(ProductListFragment productListFragment) {

    }

    @Override
    public void inject(ProductListFragment fragment) {
      injectProductListFragment(fragment);
    }

    /**
     * Receives a new image loader, the cached analytics and the cached SharedPreferenceStorage;
     * the product detail subcomponent below injects the same three in a different order.
     */
    private ProductListFragment injectProductListFragment(ProductListFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      ReactiveFragment_MembersInjector.injectViewModelFactory(instance, getAppViewModelFactory());
      ProductListFragment_MembersInjector.injectImageLoader(instance, new GlideImageLoader());
      ProductListFragment_MembersInjector.injectFirebaseAnalytics(instance, DaggerAppComponent.this.sharedFirebaseAnalyticsProvider.get());
      ProductListFragment_MembersInjector.injectSharedPreferenceStorage(instance, DaggerAppComponent.this.sharedPreferenceStorageProvider.get());
      return instance;
    }
  }

  private final class ProductDetailFragmentSubcomponentImpl implements ProductDetailFragmentSubcomponent {
    private ProductDetailFragmentSubcomponentImpl(ProductDetailFragment productDetailFragment) {

    }

    @Override
    public void inject(ProductDetailFragment fragment) {
      injectProductDetailFragment(fragment);
    }

    private ProductDetailFragment injectProductDetailFragment(ProductDetailFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      ReactiveFragment_MembersInjector.injectViewModelFactory(instance, getAppViewModelFactory());
      ProductDetailFragment_MembersInjector.injectImageLoader(instance, new GlideImageLoader());
      ProductDetailFragment_MembersInjector.injectSharedPreferenceStorage(instance, DaggerAppComponent.this.sharedPreferenceStorageProvider.get());
      ProductDetailFragment_MembersInjector.injectFirebaseAnalytics(instance, DaggerAppComponent.this.sharedFirebaseAnalyticsProvider.get());
      return instance;
    }
  }

  private final class ImageCaptureFragmentSubcomponentImpl implements ImageCaptureFragmentSubcomponent {
    private ImageCaptureFragmentSubcomponentImpl(ImageCaptureFragment imageCaptureFragment) {

    }

    @Override
    public void inject(ImageCaptureFragment fragment) {
      injectImageCaptureFragment(fragment);
    }

    /**
     * Its image loader goes through a setter named injectGlideImageLoader rather than
     * injectImageLoader; the object is still a new GlideImageLoader for each injection.
     */
    private ImageCaptureFragment injectImageCaptureFragment(ImageCaptureFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      ReactiveFragment_MembersInjector.injectViewModelFactory(instance, getAppViewModelFactory());
      ImageCaptureFragment_MembersInjector.injectSharedPreferenceStorage(instance, DaggerAppComponent.this.sharedPreferenceStorageProvider.get());
      ImageCaptureFragment_MembersInjector.injectFirebaseAnalytics(instance, DaggerAppComponent.this.sharedFirebaseAnalyticsProvider.get());
      ImageCaptureFragment_MembersInjector.injectGlideImageLoader(instance, new GlideImageLoader());
      return instance;
    }
  }

  private final class AppSuiteFragmentSubcomponentImpl implements AppSuiteFragmentSubcomponent {
    private AppSuiteFragmentSubcomponentImpl(AppSuiteFragment appSuiteFragment) {

    }

    @Override
    public void inject(AppSuiteFragment fragment) {
      injectAppSuiteFragment(fragment);
    }

    /**
     * Receives the AppModule PreferenceStorage, not the SharedPreferenceStorage used by the
     * neighbouring fragment subcomponents.
     */
    private AppSuiteFragment injectAppSuiteFragment(AppSuiteFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      ReactiveFragment_MembersInjector.injectViewModelFactory(instance, getAppViewModelFactory());
      AppSuiteFragment_MembersInjector.injectPreferenceStorage(instance, providesPreferenceStorageProvider.get());
      return instance;
    }
  }

  private final class SearchFragmentSubcomponentImpl implements SearchFragmentSubcomponent {
    private SearchFragmentSubcomponentImpl(SearchFragment searchFragment) {

    }

    @Override
    public void inject(SearchFragment fragment) {
      injectSearchFragment(fragment);
    }

    /**
     * Receives the cached SharedPreferenceStorage and analytics.
     */
    private SearchFragment injectSearchFragment(SearchFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      ReactiveFragment_MembersInjector.injectViewModelFactory(instance, getAppViewModelFactory());
      SearchFragment_MembersInjector.injectSharedPreferenceStorage(instance, DaggerAppComponent.this.sharedPreferenceStorageProvider.get());
      SearchFragment_MembersInjector.injectFirebaseAnalytics(instance, DaggerAppComponent.this.sharedFirebaseAnalyticsProvider.get());
      return instance;
    }
  }

  private final class WebViewFragmentSubcomponentImpl implements WebViewFragmentSubcomponent {
    private WebViewFragmentSubcomponentImpl(WebViewFragment webViewFragment) {

    }

    @Override
    public void inject(WebViewFragment fragment) {
      injectWebViewFragment(fragment);
    }

    /**
     * Injects only the android injector and a new AppViewModelFactory.
     */
    private WebViewFragment injectWebViewFragment(WebViewFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      ReactiveFragment_MembersInjector.injectViewModelFactory(instance, getAppViewModelFactory());
      return instance;
    }
  }

  /**
   * The public factory returned by factory(). It rejects a null application before any module is
   * created or any provider is wired.
   */
  private static final class Factory implements AppComponent.Factory {
    @Override
    public AppComponent create(MainApplication application) {
      Preconditions.checkNotNull(application);
      // Every module is created with its no-argument constructor, so module state cannot be
      // supplied through this path. Each call builds new modules and a new component, so two calls
      // give two graphs with separate databases, clients and storage objects.
      return new DaggerAppComponent(new AppModule(), new CoroutineModule(), new NetworkModule(), new GraphQlServiceModule(), new DatabaseModule(), new MapperModule(), application);
    }
  }
}
