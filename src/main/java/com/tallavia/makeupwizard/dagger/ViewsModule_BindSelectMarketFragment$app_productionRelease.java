/*
 * Lets dagger.android inject SelectMarketFragment. A subcomponent is created for each fragment
 * instance, and its Factory is bound into the map under SelectMarketFragment.class. A dispatching
 * injector given that fragment calls create(fragment) and then inject on the result.
 */
package com.tallavia.makeupwizard.dagger;

import com.tallavia.makeupwizard.ui.selectmarket.SelectMarketFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Gives SelectMarketFragment a dedicated subcomponent and adds that subcomponent's factory to the
 * class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ViewsModule_BindSelectMarketFragment$app_productionRelease
        .SelectMarketFragmentSubcomponent.class
)
public abstract class ViewsModule_BindSelectMarketFragment$app_productionRelease {
    private ViewsModule_BindSelectMarketFragment$app_productionRelease() {}

    /**
     * Binds the Factory under SelectMarketFragment.class; a second binding with that key in the
     * same graph fails Dagger's validation.
     */
    @Binds
    @IntoMap
    @ClassKey(SelectMarketFragment.class)
    abstract AndroidInjector.Factory<?>
        bindAndroidInjectorFactory(SelectMarketFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface SelectMarketFragmentSubcomponent extends AndroidInjector<SelectMarketFragment> {
        /**
         * Declares no methods; create(SelectMarketFragment) is inherited from AndroidInjector.Factory.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SelectMarketFragment> {}
    }
}
