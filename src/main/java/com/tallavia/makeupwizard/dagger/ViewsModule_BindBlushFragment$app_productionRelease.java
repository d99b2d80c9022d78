/*
 * Declares a subcomponent for BlushFragment and puts its factory into the class-keyed map of
 * AndroidInjector factories. Injecting a BlushFragment then finds this factory by class and builds
 * a subcomponent for that instance.
 */
package com.tallavia.makeupwizard.dagger;

import com.tallavia.makeupwizard.ui.camera.bottommenus.blush.BlushFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = ViewsModule_BindBlushFragment$app_productionRelease
        .BlushFragmentSubcomponent.class
)
public abstract class ViewsModule_BindBlushFragment$app_productionRelease {
    private ViewsModule_BindBlushFragment$app_productionRelease() {}

    /**
     * The entry key is BlushFragment.class, so exactly this fragment type is routed to the
     * subcomponent factory.
     */
    @Binds
    @IntoMap
    @ClassKey(BlushFragment.class)
    abstract AndroidInjector.Factory<?>
        bindAndroidInjectorFactory(BlushFragmentSubcomponent.Factory builder);

    /**
     * The subcomponent's inject method comes from AndroidInjector, and its nested Factory builds
     * it from the fragment instance.
     */
    @Subcomponent
    public interface BlushFragmentSubcomponent extends AndroidInjector<BlushFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<BlushFragment> {}
    }
}
