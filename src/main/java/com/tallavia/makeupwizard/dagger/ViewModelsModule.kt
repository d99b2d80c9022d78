/*
 * Binds three view models into a Dagger multibound map keyed by their class through ViewModelKey,
 * so each is supplied as a plain ViewModel wherever that map is injected.
 */
package com.tallavia.makeupwizard.dagger

import androidx.lifecycle.ViewModel

import com.tallavia.makeupwizard.ui.camera.CameraViewModel
import com.tallavia.makeupwizard.ui.onboarding.OnboardingViewModel
import com.tallavia.makeupwizard.ui.selectmarket.SelectMarketViewModel

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class ViewModelsModule {
    /**
     * Each Binds method returns the received instance itself, so Dagger must be able to construct
     * the concrete class.
     */
    @Binds
    @IntoMap
    @ViewModelKey(CameraViewModel::class)
    abstract fun bindCameraViewModel(vm: CameraViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(OnboardingViewModel::class)
    abstract fun bindOnboardingViewModel(vm: OnboardingViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SelectMarketViewModel::class)
    abstract fun bindSelectMarketViewModel(vm: SelectMarketViewModel): ViewModel
}
