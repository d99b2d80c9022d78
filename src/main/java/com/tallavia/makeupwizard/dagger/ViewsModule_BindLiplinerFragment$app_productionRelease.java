/*
 * Declares the subcomponent for LiplinerFragment and registers its factory in the class-keyed map
 * of AndroidInjector factories. A LiplinerFragment is injected by looking up this factory by class
 * and building a subcomponent for it.
 */
package com.tallavia.makeupwizard.dagger;

import com.tallavia.makeupwizard.ui.camera.bottommenus.lipliner.LiplinerFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = ViewsModule_BindLiplinerFragment$app_productionRelease
        .LiplinerFragmentSubcomponent.class
)
public abstract class ViewsModule_BindLiplinerFragment$app_productionRelease {
  private ViewsModule_BindLiplinerFragment$app_productionRelease() {}

  /**
   * The map key is LiplinerFragment.class; a duplicate key from any other module would fail the
   * graph.
   */
  @Binds
  @IntoMap
  @ClassKey(LiplinerFragment.class)
  abstract AndroidInjector.Factory<?>
      bindAndroidInjectorFactory(LiplinerFragmentSubcomponent.Factory builder);

  /**
   * The subcomponent inherits inject from AndroidInjector, and the nested Factory creates it from
   * the fragment instance.
   */
  @Subcomponent
  public interface LiplinerFragmentSubcomponent extends AndroidInjector<LiplinerFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LiplinerFragment> {}
  }
}
