/*
 * Declares the subcomponent for ImageCaptureFragment and binds its factory into the class-keyed
 * map of AndroidInjector factories. Injecting an ImageCaptureFragment finds this factory through
 * its class and creates a subcomponent for that specific fragment.
 */
package com.tallavia.makeupwizard.dagger;

import com.tallavia.makeupwizard.ui.camera.imagecapture.ImageCaptureFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents =
        ViewsModule_BindImageCaptureFragment$app_productionRelease
            .ImageCaptureFragmentSubcomponent
            .class
)
public abstract class ViewsModule_BindImageCaptureFragment$app_productionRelease {
  private ViewsModule_BindImageCaptureFragment$app_productionRelease() {}

  /**
   * The entry is keyed by ImageCaptureFragment.class, and its value is the nested Factory typed to
   * that fragment.
   */
  @Binds
  @IntoMap
  @ClassKey(ImageCaptureFragment.class)
  abstract AndroidInjector.Factory<?>
      bindAndroidInjectorFactory(
          ImageCaptureFragmentSubcomponent.Factory builder);

  /**
   * The subcomponent injects an ImageCaptureFragment through the inherited AndroidInjector method
   * and is produced by the nested Factory from that instance.
   */
  @Subcomponent
  public interface ImageCaptureFragmentSubcomponent extends AndroidInjector<ImageCaptureFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ImageCaptureFragment> {}
  }
}
