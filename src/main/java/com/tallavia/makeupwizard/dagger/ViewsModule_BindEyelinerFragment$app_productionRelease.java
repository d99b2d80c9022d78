/*
 * Declares the subcomponent for EyelinerFragment and binds its factory into the class-keyed map of
 * AndroidInjector factories. When an EyelinerFragment is injected, its class selects this factory,
 * which creates a subcomponent for that instance.
 */
package com.tallavia.makeupwizard.dagger;

import com.tallavia.makeupwizard.ui.camera.bottommenus.eyeliner.EyelinerFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = ViewsModule_BindEyelinerFragment$app_productionRelease
        .EyelinerFragmentSubcomponent.class
)
public abstract class ViewsModule_BindEyelinerFragment$app_productionRelease {
  private ViewsModule_BindEyelinerFragment$app_productionRelease() {}

  /**
   * The entry is keyed by EyelinerFragment.class; a second binding for that key anywhere in the
   * graph would be rejected.
   */
  @Binds
  @IntoMap
  @ClassKey(EyelinerFragment.class)
  abstract AndroidInjector.Factory<?>
      bindAndroidInjectorFactory(EyelinerFragmentSubcomponent.Factory builder);

  /**
   * The subcomponent fills the fragment's injected fields via the inherited inject, and it is
   * built by the nested Factory.
   */
  @Subcomponent
  public interface EyelinerFragmentSubcomponent extends AndroidInjector<EyelinerFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<EyelinerFragment> {}
  }
}
