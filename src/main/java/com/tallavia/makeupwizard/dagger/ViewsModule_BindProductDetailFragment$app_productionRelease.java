/*
 * Registers an AndroidInjector for ProductDetailFragment. The module names its subcomponent and
 * adds that subcomponent's Factory to the class-keyed multibinding map. dagger.android picks the
 * entry that matches a fragment's runtime class to create and run its injector.
 */
package com.tallavia.makeupwizard.dagger;

import com.tallavia.makeupwizard.ui.camera.overviewmenu.ProductDetailFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Gives ProductDetailFragment a dedicated subcomponent and adds that subcomponent's factory to the
 * class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ViewsModule_BindProductDetailFragment$app_productionRelease
        .ProductDetailFragmentSubcomponent.class
)
public abstract class ViewsModule_BindProductDetailFragment$app_productionRelease {
    /**
     * The module carries only abstract declarations and is not meant to be instantiated.
     */
    private ViewsModule_BindProductDetailFragment$app_productionRelease() {}

    @Binds
    @IntoMap
    @ClassKey(ProductDetailFragment.class)
    abstract AndroidInjector.Factory<?>
        bindAndroidInjectorFactory(ProductDetailFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface ProductDetailFragmentSubcomponent extends AndroidInjector<ProductDetailFragment> {
        /**
         * Declares no methods; create(ProductDetailFragment) is inherited from AndroidInjector.Factory.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ProductDetailFragment> {}
    }
}
