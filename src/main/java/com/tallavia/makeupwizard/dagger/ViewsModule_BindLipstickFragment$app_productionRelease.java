package com.tallavia.makeupwizard.dagger;

import com.tallavia.makeupwizard.ui.camera.bottommenus.lipstick.LipstickFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Gives LipstickFragment a dedicated subcomponent and adds that subcomponent's factory to the
 * class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ViewsModule_BindLipstickFragment$app_productionRelease
        .LipstickFragmentSubcomponent.class
)
public abstract class ViewsModule_BindLipstickFragment$app_productionRelease {
    private ViewsModule_BindLipstickFragment$app_productionRelease() {}

    @Binds
    @IntoMap
    @ClassKey(LipstickFragment.class)
    abstract AndroidInjector.Factory<?>
        bindAndroidInjectorFactory(LipstickFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface LipstickFragmentSubcomponent extends AndroidInjector<LipstickFragment> {
        /**
         * Declares no methods; create(LipstickFragment) is inherited from AndroidInjector.Factory.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<LipstickFragment> {}
    }
}
