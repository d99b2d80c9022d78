package com.tallavia.makeupwizard.dagger;

import com.tallavia.makeupwizard.ui.onboarding.OnboardingFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Gives OnboardingFragment a dedicated subcomponent and adds that subcomponent's factory to the
 * class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ViewsModule_BindOnboardingFragment$app_productionRelease
        .OnboardingFragmentSubcomponent.class
)
public abstract class ViewsModule_BindOnboardingFragment$app_productionRelease {
    private ViewsModule_BindOnboardingFragment$app_productionRelease() {}

    @Binds
    @IntoMap
    @ClassKey(OnboardingFragment.class)
    abstract AndroidInjector.Factory<?>
        bindAndroidInjectorFactory(OnboardingFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface OnboardingFragmentSubcomponent extends AndroidInjector<OnboardingFragment> {
        /**
         * Declares no methods; create(OnboardingFragment) is inherited from AndroidInjector.Factory.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<OnboardingFragment> {}
    }
}
