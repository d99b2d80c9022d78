package com.tallavia.makeupwizard.util

import android.content.Context
import androidx.annotation.StringRes
import com.tallavia.makeupwizard.data.prefs.PreferenceStorage

/**
 * The translation that TranslationMapper stored for the market under the string resource's entry name, or the
 * resource's own text when there is none.
 */
fun PreferenceStorage.getString(context: Context, @StringRes id: Int): String =
    getTranslation(context.resources.getResourceEntryName(id), context.getString(id))

@JvmName("getStringOf")
fun getString(preferenceStorage: PreferenceStorage, context: Context, @StringRes id: Int): String =
    preferenceStorage.getString(context, id)
