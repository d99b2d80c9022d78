/*
 * Turns list columns into JSON text and back with one shared Gson instance. A null list is stored
 * as null, and a null column reads back as an empty list.
 */
package com.tallavia.makeupwizard.util

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tallavia.makeupwizard.data.database.entities.ConceptProduct

/**
 * Room type converters: the list columns are stored as JSON text.
 */
class Converters {
    private val gson = Gson()

    @TypeConverter
    fun toString(list: List<String>?): String? = list?.let { gson.toJson(it) }

    @TypeConverter
    fun fromString(value: String?): List<String> =
        value?.let { gson.fromJson<List<String>>(it, object : TypeToken<List<String>>() {}.type) } ?: emptyList()

    @TypeConverter
    fun conceptProductListToString(list: List<ConceptProduct>?): String? = list?.let { gson.toJson(it) }

    /**
     * The TypeToken carries the full generic type, so Gson builds ConceptProduct elements instead
     * of generic maps.
     */
    @TypeConverter
    fun stringToConceptProductList(value: String?): List<ConceptProduct> =
        value?.let { gson.fromJson<List<ConceptProduct>>(it, object : TypeToken<List<ConceptProduct>>() {}.type) }
            ?: emptyList()
}
