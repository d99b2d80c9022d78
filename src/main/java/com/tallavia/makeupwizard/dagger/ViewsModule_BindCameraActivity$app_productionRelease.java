/*
 * Declares the subcomponent for CameraActivity and binds its factory into the class-keyed map of
 * AndroidInjector factories. Injecting a CameraActivity therefore finds this factory by class and
 * builds a subcomponent for that activity.
 */
package com.tallavia.makeupwizard.dagger;

import com.tallavia.makeupwizard.ui.camera.CameraActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents =
        ViewsModule_BindCameraActivity$app_productionRelease.CameraActivitySubcomponent.class
)
public abstract class ViewsModule_BindCameraActivity$app_productionRelease {
  private ViewsModule_BindCameraActivity$app_productionRelease() {}

  /**
   * The map key is CameraActivity.class, and a duplicate key from another module would fail the
   * graph.
   */
  @Binds
  @IntoMap
  @ClassKey(CameraActivity.class)
  abstract AndroidInjector.Factory<?>
      bindAndroidInjectorFactory(
          CameraActivitySubcomponent.Factory builder);

  /**
   * The subcomponent injects a CameraActivity through the inherited AndroidInjector method and is
   * created by its nested Factory.
   */
  @Subcomponent
  public interface CameraActivitySubcomponent extends AndroidInjector<CameraActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<CameraActivity> {}
  }
}
