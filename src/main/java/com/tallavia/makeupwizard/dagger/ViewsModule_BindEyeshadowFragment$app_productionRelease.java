/*
 * Declares the subcomponent for EyeshadowFragment and places its factory in the class-keyed map of
 * AndroidInjector factories. Injecting an EyeshadowFragment looks up this factory by class and
 * builds a subcomponent bound to that instance.
 */
package com.tallavia.makeupwizard.dagger;

import com.tallavia.makeupwizard.ui.camera.bottommenus.eyeshadow.EyeshadowFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = ViewsModule_BindEyeshadowFragment$app_productionRelease
        .EyeshadowFragmentSubcomponent.class
)
public abstract class ViewsModule_BindEyeshadowFragment$app_productionRelease {
    private ViewsModule_BindEyeshadowFragment$app_productionRelease() {}

    /**
     * The entry is filed under EyeshadowFragment.class, so subclasses are not matched unless they
     * have their own key.
     */
    @Binds
    @IntoMap
    @ClassKey(EyeshadowFragment.class)
    abstract AndroidInjector.Factory<?>
        bindAndroidInjectorFactory(EyeshadowFragmentSubcomponent.Factory builder);

    /**
     * The subcomponent injects the fragment via AndroidInjector's inject method, and its nested
     * Factory creates it from the fragment.
     */
    @Subcomponent
    public interface EyeshadowFragmentSubcomponent extends AndroidInjector<EyeshadowFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<EyeshadowFragment> {}
    }
}
