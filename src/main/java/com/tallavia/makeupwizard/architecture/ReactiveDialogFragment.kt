/*
 * Base class for injected dialogs. After injection in onAttach, it takes the view model from the
 * hosting activity's ViewModelStore. It neither observes nor renders state, so subclasses use
 * viewModel directly.
 */
package com.tallavia.makeupwizard.architecture

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import dagger.android.support.DaggerDialogFragment
import javax.inject.Inject

/**
 * An injected dialog fragment with the view model of its activity's scope.
 */
abstract class ReactiveDialogFragment<S, VM : ReducerViewModel<S>> : DaggerDialogFragment() {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    abstract val viewModelClass: Class<VM>

    lateinit var viewModel: VM

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This must come after super.onAttach, which performs the injection that sets
        // viewModelFactory; before that, reading the lateinit field throws.
        viewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(viewModelClass)
    }
}
