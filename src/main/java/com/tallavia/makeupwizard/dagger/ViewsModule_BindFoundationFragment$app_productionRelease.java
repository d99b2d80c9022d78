/*
 * Declares the subcomponent for FoundationFragment and adds its factory to the class-keyed map of
 * AndroidInjector factories. A FoundationFragment being injected is matched by class to this
 * factory, which builds a subcomponent for that instance.
 */
package com.tallavia.makeupwizard.dagger;

import com.tallavia.makeupwizard.ui.camera.bottommenus.foundation.FoundationFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = ViewsModule_BindFoundationFragment$app_productionRelease
        .FoundationFragmentSubcomponent.class
)
public abstract class ViewsModule_BindFoundationFragment$app_productionRelease {
    private ViewsModule_BindFoundationFragment$app_productionRelease() {}

    /**
     * The map entry is under FoundationFragment.class; the key must be unique across all modules
     * feeding the same map.
     */
    @Binds
    @IntoMap
    @ClassKey(FoundationFragment.class)
    abstract AndroidInjector.Factory<?>
        bindAndroidInjectorFactory(FoundationFragmentSubcomponent.Factory builder);

    /**
     * The subcomponent's inherited inject fills the fragment's members, and its nested Factory
     * builds it from the fragment instance.
     */
    @Subcomponent
    public interface FoundationFragmentSubcomponent extends AndroidInjector<FoundationFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<FoundationFragment> {}
    }
}
