package com.tallavia.makeupwizard.architecture

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject

/**
 * An injected activity that renders the states of its view model. The subclass sets its own content view.
 */
abstract class ReactiveActivity<S, VM : ReducerViewModel<S>> : DaggerAppCompatActivity() {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    abstract val viewModelClass: Class<VM>

    abstract val layoutResId: Int

    lateinit var viewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, viewModelFactory).get(viewModelClass)
        viewModel.state.observe(this, Observer { render(it) })
    }

    abstract fun render(state: S)
}
