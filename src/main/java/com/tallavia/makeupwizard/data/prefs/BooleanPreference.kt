/*
 * A Kotlin property delegate that reads and writes one boolean under a fixed SharedPreferences
 * key; the Lazy is unwrapped on each call, so the file opens only on first use.
 */
package com.tallavia.makeupwizard.data.prefs

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class BooleanPreference(
    private val preferences: Lazy<SharedPreferences>,
    private val name: String,
    private val defaultValue: Boolean
) : ReadWriteProperty<Any, Boolean> {

    override fun getValue(thisRef: Any, property: KProperty<*>): Boolean {
        // Returns defaultValue when the key has never been written.
        return preferences.value.getBoolean(name, defaultValue)
    }

    /**
     * The androidx edit block applies by default, so the value is visible at once and reaches disk
     * later.
     */
    override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) =
        preferences.value.edit { putBoolean(name, value) }
}
