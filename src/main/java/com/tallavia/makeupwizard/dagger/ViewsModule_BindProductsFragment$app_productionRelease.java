package com.tallavia.makeupwizard.dagger;

import com.tallavia.makeupwizard.ui.camera.bottommenus.products.ProductsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Gives ProductsFragment a dedicated subcomponent and adds that subcomponent's factory to the
 * class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ViewsModule_BindProductsFragment$app_productionRelease
        .ProductsFragmentSubcomponent.class
)
public abstract class ViewsModule_BindProductsFragment$app_productionRelease {
    private ViewsModule_BindProductsFragment$app_productionRelease() {}

    @Binds
    @IntoMap
    @ClassKey(ProductsFragment.class)
    abstract AndroidInjector.Factory<?>
        bindAndroidInjectorFactory(ProductsFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface ProductsFragmentSubcomponent extends AndroidInjector<ProductsFragment> {
        /**
         * Declares no methods; create(ProductsFragment) is inherited from AndroidInjector.Factory.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ProductsFragment> {}
    }
}
