/*
 * One makeup concept keyed by conceptCode, which ProductDao searches by originalName, brandName
 * and category.
 */
package com.tallavia.makeupwizard.data.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * conceptProducts is held in one converted column, so SQL cannot filter on it. Changing the
 * mutable list persists only after the entity is inserted again, which replaces the row.
 */
@Entity(tableName = "concepts")
data class ConceptEntity(
    @PrimaryKey
    @ColumnInfo(name = "conceptCode")
    val conceptCode: String,
    @ColumnInfo(name = "originalName")
    val originalName: String,
    @ColumnInfo(name = "category")
    val category: String,
    @ColumnInfo(name = "translatedCategory")
    val translatedCategory: String,
    @ColumnInfo(name = "productDescription")
    val productDescription: String,
    @ColumnInfo(name = "productName")
    val productName: String,
    @ColumnInfo(name = "brandName")
    val brandName: String,
    @ColumnInfo(name = "conceptProducts")
    val conceptProducts: MutableList<ConceptProduct>,
    @ColumnInfo(name = "imageUrl")
    val imageUrl: String,
)
