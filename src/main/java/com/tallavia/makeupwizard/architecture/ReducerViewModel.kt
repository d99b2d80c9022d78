package com.tallavia.makeupwizard.architecture

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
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

    private val states = StateStream<S>()

    val state: LiveData<S>
        get() {
            if (states.value == null) states.setValue(initialState)
            return states
        }

    fun emitState(state: S) {
        states.setValue(state)
    }

    override fun onCleared() {
        cancel()
    }

    /**
     * A state emitted while another is being rendered reaches the active screens at once, before that render goes on
     * (applying a look clears the selection first, then adds the look's makeup); a screen already given it is not
     * given the older state after.
     */
    private class StateStream<S> : MutableLiveData<S>() {
        private val deliveries = mutableListOf<Delivery>()
        private var version = 0
        private var rendering = 0

        private inner class Delivery(val observer: Observer<in S>, val owner: LifecycleOwner?) : Observer<S> {
            var given = -1

            override fun onChanged(value: S) = give(value, version)

            fun give(value: S, at: Int) {
                if (given >= at) return
                given = at
                rendering++
                try {
                    observer.onChanged(value)
                } finally {
                    rendering--
                }
            }
        }

        override fun observe(owner: LifecycleOwner, observer: Observer<in S>) =
            super.observe(owner, Delivery(observer, owner).also { deliveries += it })

        override fun observeForever(observer: Observer<in S>) =
            super.observeForever(Delivery(observer, null).also { deliveries += it })

        override fun removeObserver(observer: Observer<in S>) {
            deliveries.removeAll { it === observer }
            super.removeObserver(observer)
        }

        override fun setValue(value: S) {
            val at = ++version
            if (rendering > 0) deliveries.toList()
                .filter { it.owner?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) ?: true }
                .forEach { it.give(value, at) }
            super.setValue(value)
        }
    }
}
