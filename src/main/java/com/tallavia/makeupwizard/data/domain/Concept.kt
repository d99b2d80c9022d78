/*
 * Holds one product concept as immutable values: its code, names, brand, two category strings,
 * description, image address and linked ConceptProduct entries.
 */
package com.tallavia.makeupwizard.data.domain

import com.tallavia.makeupwizard.data.database.entities.ConceptProduct

data class Concept(
    val conceptCode: String,
    val originalName: String,
    val category: String,
    val translatedCategory: String,
    val productDescription: String,
    val productName: String,
    val brandName: String,
    val conceptProducts: List<ConceptProduct>,
    val imageUrl: String
)
