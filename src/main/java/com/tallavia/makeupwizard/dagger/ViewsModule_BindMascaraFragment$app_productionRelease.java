package com.tallavia.makeupwizard.dagger;

import com.tallavia.makeupwizard.ui.camera.bottommenus.mascara.MascaraFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Gives MascaraFragment a dedicated subcomponent and adds that subcomponent's factory to the
 * class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ViewsModule_BindMascaraFragment$app_productionRelease
        .MascaraFragmentSubcomponent.class
)
public abstract class ViewsModule_BindMascaraFragment$app_productionRelease {
    private ViewsModule_BindMascaraFragment$app_productionRelease() {}

    @Binds
    @IntoMap
    @ClassKey(MascaraFragment.class)
    abstract AndroidInjector.Factory<?>
        bindAndroidInjectorFactory(MascaraFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface MascaraFragmentSubcomponent extends AndroidInjector<MascaraFragment> {
        /**
         * Declares no methods; create(MascaraFragment) is inherited from AndroidInjector.Factory.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<MascaraFragment> {}
    }
}
