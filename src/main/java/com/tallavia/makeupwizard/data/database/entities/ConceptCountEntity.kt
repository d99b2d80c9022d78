/*
 * Stores per-brand product counts, one row per brandName, with a count for each makeup category.
 * Saving a row for an existing brand replaces it.
 */
package com.tallavia.makeupwizard.data.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Counts are held as text defaulting to "0", so arithmetic needs parsing, e.g. "3".toInt() gives
 * 3, and non-numeric text would throw. Column names use singular or short forms that differ from
 * the Category text, e.g. eyebrowCount for "eyebrows".
 */
@Entity(tableName = "conceptCount")
data class ConceptCountEntity(
    @PrimaryKey
    @ColumnInfo(name = "brandName")
    val brandName: String,
    @ColumnInfo(name = "lipsCount")
    var lipsCount: String = "0",
    @ColumnInfo(name = "foundationCount")
    var foundationCount: String = "0",
    @ColumnInfo(name = "eyeshadowCount")
    var eyeshadowCount: String = "0",
    @ColumnInfo(name = "blushCount")
    var blushCount: String = "0",
    @ColumnInfo(name = "mascaraCount")
    var mascaraCount: String = "0",
    @ColumnInfo(name = "eyelinerCount")
    var eyelinerCount: String = "0",
    @ColumnInfo(name = "eyebrowCount")
    var eyebrowCount: String = "0",
    @ColumnInfo(name = "liplinerCount")
    var liplinerCount: String = "0",
    @ColumnInfo(name = "contourCount")
    var contourCount: String = "0",
    )
