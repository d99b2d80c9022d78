package com.tallavia.makeupwizard.dagger;

import com.tallavia.makeupwizard.ui.camera.overviewmenu.ProductListFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Gives ProductListFragment a dedicated subcomponent and adds that subcomponent's factory to the
 * class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ViewsModule_BindProductListFragment$app_productionRelease
        .ProductListFragmentSubcomponent.class
)
public abstract class ViewsModule_BindProductListFragment$app_productionRelease {
    private ViewsModule_BindProductListFragment$app_productionRelease() {}

    @Binds
    @IntoMap
    @ClassKey(ProductListFragment.class)
    abstract AndroidInjector.Factory<?>
        bindAndroidInjectorFactory(ProductListFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface ProductListFragmentSubcomponent extends AndroidInjector<ProductListFragment> {
        /**
         * Declares no methods; create(ProductListFragment) is inherited from AndroidInjector.Factory.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ProductListFragment> {}
    }
}
