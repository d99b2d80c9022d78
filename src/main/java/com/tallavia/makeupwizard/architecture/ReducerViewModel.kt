package com.tallavia.makeupwizard.architecture

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * A view model whose screens render one state at a time. The state stream is sticky: a screen that subscribes gets
 * the last emitted state, or initialState when none was emitted yet. Coroutines run on the UI context until the
 * view model is cleared.
 */
abstract class ReducerViewModel<S>(uiCoroutineContext: CoroutineContext) : ViewModel(), CoroutineScope {
    override val coroutineContext: CoroutineContext = uiCoroutineContext + SupervisorJob()

    abstract val initialState: S

    private val states = MutableLiveData<S>()

    val state: LiveData<S>
        get() {
            if (states.value == null) states.value = initialState
            return states
        }

    fun emitState(state: S) {
        states.value = state
    }

    override fun onCleared() {
        cancel()
    }
}
