/*
 * Declares the subcomponent for EyebrowsFragment and adds its factory to the class-keyed map of
 * AndroidInjector factories. An EyebrowsFragment is then injected by looking up its class and
 * creating a subcomponent for that instance.
 */
package com.tallavia.makeupwizard.dagger;

import com.tallavia.makeupwizard.ui.camera.bottommenus.eyebrows.EyebrowsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = ViewsModule_BindEyebrowsFragment$app_productionRelease
        .EyebrowsFragmentSubcomponent.class
)
public abstract class ViewsModule_BindEyebrowsFragment$app_productionRelease {
  /**
   * A private constructor means this abstract module is never instantiated; it exists only for its
   * annotations and binding declarations.
   */
  private ViewsModule_BindEyebrowsFragment$app_productionRelease() {}

  /**
   * The map key is EyebrowsFragment.class, and the map value is the nested subcomponent Factory.
   */
  @Binds
  @IntoMap
  @ClassKey(EyebrowsFragment.class)
  abstract AndroidInjector.Factory<?>
      bindAndroidInjectorFactory(EyebrowsFragmentSubcomponent.Factory builder);

  /**
   * The subcomponent inherits inject from AndroidInjector and is created from the fragment
   * instance by its nested Factory.
   */
  @Subcomponent
  public interface EyebrowsFragmentSubcomponent extends AndroidInjector<EyebrowsFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<EyebrowsFragment> {}
  }
}
