/*
 * Declares the per-fragment injector for OnboardingStepFragment. The subcomponent's factory is put
 * into a map keyed by the fragment's class. dagger.android's dispatching injector looks up that
 * key for a fragment instance, calls create(fragment) and injects the result.
 */
package com.tallavia.makeupwizard.dagger;

import com.tallavia.makeupwizard.ui.onboarding.steps.OnboardingStepFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Gives OnboardingStepFragment a dedicated subcomponent and adds that subcomponent's factory to the
 * class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ViewsModule_BindOnboardingStepFragment$app_productionRelease
        .OnboardingStepFragmentSubcomponent.class
)
public abstract class ViewsModule_BindOnboardingStepFragment$app_productionRelease {
    private ViewsModule_BindOnboardingStepFragment$app_productionRelease() {}

    @Binds
    @IntoMap
    @ClassKey(OnboardingStepFragment.class)
    abstract AndroidInjector.Factory<?>
        bindAndroidInjectorFactory(OnboardingStepFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface OnboardingStepFragmentSubcomponent extends AndroidInjector<OnboardingStepFragment> {
        /**
         * Declares no methods; create(OnboardingStepFragment) is inherited from AndroidInjector.Factory.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<OnboardingStepFragment> {}
    }
}
