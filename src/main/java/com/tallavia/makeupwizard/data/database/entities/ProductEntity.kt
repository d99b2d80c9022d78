/*
 * Holds one product's flat record (pricing, naming, color, image and tag data) plus a fetch
 * timestamp, as an immutable data class with value-based equality and copy.
 */
package com.tallavia.makeupwizard.data.database.entities

data class ProductEntity(
    val productCode: String,
    val category: String,
    val translatedCategory: String,
    val vtoId: String,
    val currency: String,
    val currentPrice: Double,
    val tags: List<String>,
    val originalName: String,
    val productDescription: String,
    val productName: String,
    val brandName: String,
    val colorHexCode: String,
    val colorName: String,
    val imageUrl: String,
    val fetchTimeStamp: Long,
    val conceptCode: String
)
