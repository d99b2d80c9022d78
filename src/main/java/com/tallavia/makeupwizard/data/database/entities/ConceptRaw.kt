package com.tallavia.makeupwizard.data.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * ConceptWithProducts matches conceptCode against ProductEntity.conceptCode to load this concept's
 * products.
 */
@Entity(tableName = "concepts")
data class ConceptRaw(
    @PrimaryKey val conceptCode: String,
    val originalName: String,
    val category: String,
    val translatedCategory: String,
    val productDescription: String,
    val productName: String,
    val brandName: String,
    val imageUrl: String
)
