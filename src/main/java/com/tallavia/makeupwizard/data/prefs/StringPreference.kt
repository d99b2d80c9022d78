/*
 * A Kotlin property delegate that backs a nullable String with one SharedPreferences key; the Lazy
 * file is resolved on each get and set, so nothing opens before first use.
 */
package com.tallavia.makeupwizard.data.prefs

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class StringPreference(
    private val preferences: Lazy<SharedPreferences>,
    private val name: String,
    private val defaultValue: String?
) : ReadWriteProperty<Any, String?> {

    /**
     * Yields defaultValue when the key is unset.
     */
    override fun getValue(thisRef: Any, property: KProperty<*>): String? {
        return preferences.value.getString(name, defaultValue)
    }

    /**
     * Writing null through putString removes the key, so a later read returns defaultValue again.
     */
    override fun setValue(thisRef: Any, property: KProperty<*>, value: String?) =
        preferences.value.edit { putString(name, value) }
}
