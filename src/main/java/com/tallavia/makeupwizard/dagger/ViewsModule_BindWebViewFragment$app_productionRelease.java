package com.tallavia.makeupwizard.dagger;

import com.tallavia.makeupwizard.ui.camera.webview.WebViewFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Gives WebViewFragment a dedicated subcomponent and adds that subcomponent's factory to the
 * class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ViewsModule_BindWebViewFragment$app_productionRelease
        .WebViewFragmentSubcomponent.class
)
public abstract class ViewsModule_BindWebViewFragment$app_productionRelease {
    private ViewsModule_BindWebViewFragment$app_productionRelease() {}

    @Binds
    @IntoMap
    @ClassKey(WebViewFragment.class)
    abstract AndroidInjector.Factory<?>
        bindAndroidInjectorFactory(WebViewFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface WebViewFragmentSubcomponent extends AndroidInjector<WebViewFragment> {
        /**
         * Declares no methods; create(WebViewFragment) is inherited from AndroidInjector.Factory.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<WebViewFragment> {}
    }
}
