/*
 * Declares the subcomponent for AppSuiteFragment and adds its factory to the class-keyed map of
 * AndroidInjector factories. dagger.android can then look up AppSuiteFragment.class and build an
 * injector for a given fragment instance.
 */
package com.tallavia.makeupwizard.dagger;

import com.tallavia.makeupwizard.ui.camera.AppSuiteFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents =
        ViewsModule_BindAppSuiteFragment$app_productionRelease.AppSuiteFragmentSubcomponent
            .class
)
public abstract class ViewsModule_BindAppSuiteFragment$app_productionRelease {
  private ViewsModule_BindAppSuiteFragment$app_productionRelease() {}

  /**
   * Makes the subcomponent factory the map entry under AppSuiteFragment.class; a second entry with
   * the same key would be a duplicate-binding error.
   */
  @Binds
  @IntoMap
  @ClassKey(AppSuiteFragment.class)
  abstract AndroidInjector.Factory<?>
      bindAndroidInjectorFactory(
          AppSuiteFragmentSubcomponent.Factory builder);

  /**
   * Its inherited inject method fills the fragment's injected members, and the nested Factory
   * creates it from that fragment instance.
   */
  @Subcomponent
  public interface AppSuiteFragmentSubcomponent extends AndroidInjector<AppSuiteFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AppSuiteFragment> {}
  }
}
