/*
 * Creates ViewModels from a Dagger-built map that links each ViewModel class to its provider, so
 * screens get injected view models through the standard ViewModelProvider.
 */
package com.tallavia.makeupwizard.dagger

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider

class AppViewModelFactory @Inject constructor(
    private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var creator: Provider<out ViewModel>? =
            creators[modelClass]
        // When the class has no exact key, the factory takes the first map entry whose class is a
        // subtype of the requested one. Map iteration order therefore decides which entry wins
        // when several subtypes match.
        if (creator == null) {
            // if the viewModel has not been found, look for child
            // class match
            for ((key, value) in creators) {
                if (modelClass.isAssignableFrom(key)) {
                    creator = value
                    break
                }
            }
        }
        if (creator == null) {
            throw IllegalArgumentException("Unknown model class: $modelClass")
        }
        // Every failure inside the provider comes back as a RuntimeException, and the real cause
        // is attached to it.
        return try {
            @Suppress("UNCHECKED_CAST")
            creator.get() as T
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }
}
