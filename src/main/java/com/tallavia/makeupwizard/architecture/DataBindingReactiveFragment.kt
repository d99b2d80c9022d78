package com.tallavia.makeupwizard.architecture

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.tallavia.makeupwizard.BR

/**
 * A reactive fragment whose layout is a data binding layout; the binding's "vm" variable is the view model.
 */
abstract class DataBindingReactiveFragment<S, VM : ReducerViewModel<S>> : ReactiveFragment<S, VM>() {
    var binding: ViewDataBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, layoutResId, container, false)
        binding?.setVariable(BR.vm, viewModel)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
