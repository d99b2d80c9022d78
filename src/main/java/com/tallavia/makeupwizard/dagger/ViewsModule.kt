/*
 * Sets up dagger.android member injection for the splash and camera activities and for the
 * onboarding, market, camera, menu, search and web view fragments. For each return type,
 * ContributesAndroidInjector generates a subcomponent and an injector factory. The factory is
 * entered into the map that dagger.android's dispatching injector consults when an activity or
 * fragment asks to be injected. None of these annotations lists modules, so every generated
 * subcomponent sees only bindings from the component that installs this module. That includes the
 * ViewModel map from ViewModelsModule if both are installed together. A type with no method here
 * has no injector in that map.
 */
package com.tallavia.makeupwizard.dagger

import com.tallavia.makeupwizard.SplashActivity
import com.tallavia.makeupwizard.ui.camera.AppSuiteFragment
import com.tallavia.makeupwizard.ui.camera.CameraActivity
import com.tallavia.makeupwizard.ui.camera.bottommenus.blush.BlushFragment
import com.tallavia.makeupwizard.ui.camera.bottommenus.contour.ContourFragment
import com.tallavia.makeupwizard.ui.camera.bottommenus.eyebrows.EyebrowsFragment
import com.tallavia.makeupwizard.ui.camera.bottommenus.eyeliner.EyelinerFragment
import com.tallavia.makeupwizard.ui.camera.bottommenus.eyeshadow.EyeshadowFragment
import com.tallavia.makeupwizard.ui.camera.bottommenus.foundation.FoundationFragment
import com.tallavia.makeupwizard.ui.camera.bottommenus.lipliner.LiplinerFragment
import com.tallavia.makeupwizard.ui.camera.bottommenus.lipstick.LipstickFragment
import com.tallavia.makeupwizard.ui.camera.bottommenus.looks.LooksFragment
import com.tallavia.makeupwizard.ui.camera.bottommenus.mascara.MascaraFragment
import com.tallavia.makeupwizard.ui.camera.bottommenus.products.ProductsFragment
import com.tallavia.makeupwizard.ui.camera.imagecapture.ImageCaptureFragment
import com.tallavia.makeupwizard.ui.camera.overviewmenu.ProductDetailFragment
import com.tallavia.makeupwizard.ui.camera.overviewmenu.ProductListFragment
import com.tallavia.makeupwizard.ui.camera.search.SearchFragment
import com.tallavia.makeupwizard.ui.camera.webview.WebViewFragment
import com.tallavia.makeupwizard.ui.onboarding.OnboardingFragment
import com.tallavia.makeupwizard.ui.onboarding.steps.OnboardingStepFragment
import com.tallavia.makeupwizard.ui.selectmarket.SelectMarketFragment

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class ViewsModule {
    /**
     * The only two activities bound here are SplashActivity and CameraActivity; every other entry
     * is a fragment.
     */
    @ContributesAndroidInjector
    internal abstract fun bindSplashActivity(): SplashActivity

    /**
     * Camera package fragments bound here are AppSuiteFragment, ImageCaptureFragment and
     * SearchFragment; the bottom menu and overview menu fragments follow further down, each with
     * its own binding.
     */
    @ContributesAndroidInjector
    internal abstract fun bindAppSuiteFragment(): AppSuiteFragment

    @ContributesAndroidInjector
    internal abstract fun bindOnboardingFragment(): OnboardingFragment

    /**
     * The step fragment gets a separate binding from OnboardingFragment because each injector
     * covers one exact class, not the fragments it hosts.
     */
    @ContributesAndroidInjector
    internal abstract fun bindOnboardingStepFragment(): OnboardingStepFragment

    @ContributesAndroidInjector
    internal abstract fun bindSelectMarketFragment(): SelectMarketFragment

    @ContributesAndroidInjector
    internal abstract fun bindCameraActivity(): CameraActivity

    @ContributesAndroidInjector
    internal abstract fun bindImageCaptureFragment(): ImageCaptureFragment

    @ContributesAndroidInjector
    internal abstract fun bindSearchFragment(): SearchFragment

    /**
     * From here to MascaraFragment come the bottommenus fragments, one per package; adding a new
     * menu fragment needs another method like these or its injection lookup finds no factory.
     */
    @ContributesAndroidInjector
    internal abstract fun bindProductsFragment(): ProductsFragment

    @ContributesAndroidInjector
    internal abstract fun bindLooksFragment(): LooksFragment

    @ContributesAndroidInjector
    internal abstract fun bindBlushFragment(): BlushFragment

    @ContributesAndroidInjector
    internal abstract fun bindContourFragment(): ContourFragment

    @ContributesAndroidInjector
    internal abstract fun bindEyebrowsFragment(): EyebrowsFragment

    @ContributesAndroidInjector
    internal abstract fun bindEyelinerFragment(): EyelinerFragment

    @ContributesAndroidInjector
    internal abstract fun bindEyeshadowFragment(): EyeshadowFragment

    @ContributesAndroidInjector
    internal abstract fun bindFoundationFragment(): FoundationFragment

    @ContributesAndroidInjector
    internal abstract fun bindLiplinerFragment(): LiplinerFragment

    @ContributesAndroidInjector
    internal abstract fun bindLipstickFragment(): LipstickFragment

    @ContributesAndroidInjector
    internal abstract fun bindMascaraFragment(): MascaraFragment

    /**
     * The two overviewmenu fragments are bound separately even though they share a package.
     */
    @ContributesAndroidInjector
    internal abstract fun bindProductListFragment(): ProductListFragment

    @ContributesAndroidInjector
    internal abstract fun bindProductDetailFragment(): ProductDetailFragment

    @ContributesAndroidInjector
    internal abstract fun bindWebViewFragment(): WebViewFragment
}
