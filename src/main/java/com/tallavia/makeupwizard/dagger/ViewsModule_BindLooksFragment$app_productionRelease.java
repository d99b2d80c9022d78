package com.tallavia.makeupwizard.dagger;

import com.tallavia.makeupwizard.ui.camera.bottommenus.looks.LooksFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Gives LooksFragment a dedicated subcomponent and adds that subcomponent's factory to the
 * class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ViewsModule_BindLooksFragment$app_productionRelease
        .LooksFragmentSubcomponent.class
)
public abstract class ViewsModule_BindLooksFragment$app_productionRelease {
    private ViewsModule_BindLooksFragment$app_productionRelease() {}

    @Binds
    @IntoMap
    @ClassKey(LooksFragment.class)
    abstract AndroidInjector.Factory<?>
        bindAndroidInjectorFactory(LooksFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface LooksFragmentSubcomponent extends AndroidInjector<LooksFragment> {
        /**
         * Declares no methods; create(LooksFragment) is inherited from AndroidInjector.Factory.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<LooksFragment> {}
    }
}
