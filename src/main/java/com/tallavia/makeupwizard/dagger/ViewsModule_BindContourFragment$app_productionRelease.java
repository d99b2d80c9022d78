/*
 * Declares the subcomponent for ContourFragment and registers its factory in the class-keyed map
 * of AndroidInjector factories. A ContourFragment being injected is matched by its class to this
 * factory, which builds a subcomponent for it.
 */
package com.tallavia.makeupwizard.dagger;

import com.tallavia.makeupwizard.ui.camera.bottommenus.contour.ContourFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = ViewsModule_BindContourFragment$app_productionRelease
        .ContourFragmentSubcomponent.class
)
public abstract class ViewsModule_BindContourFragment$app_productionRelease {
    private ViewsModule_BindContourFragment$app_productionRelease() {}

    /**
     * The map entry lives under ContourFragment.class; only that exact class key selects this
     * factory.
     */
    @Binds
    @IntoMap
    @ClassKey(ContourFragment.class)
    abstract AndroidInjector.Factory<?>
        bindAndroidInjectorFactory(ContourFragmentSubcomponent.Factory builder);

    /**
     * The subcomponent injects the fragment's members through AndroidInjector's inject method, and
     * it is built by the nested Factory.
     */
    @Subcomponent
    public interface ContourFragmentSubcomponent extends AndroidInjector<ContourFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ContourFragment> {}
    }
}
