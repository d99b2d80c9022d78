/*
 * Converts stored concept rows into the domain Concept, either from a bare entity or from an
 * entity joined with its product rows. The bare entity's conceptProducts list is passed through
 * unchanged, while each joined product row is rebuilt as a ConceptProduct, with fallback color
 * values when the row has no hex code.
 */
package com.tallavia.makeupwizard.data.mappers

import com.tallavia.makeupwizard.data.database.entities.ConceptEntity
import com.tallavia.makeupwizard.data.database.entities.ConceptProduct
import com.tallavia.makeupwizard.data.database.entities.ConceptWithProducts
import com.tallavia.makeupwizard.data.database.entities.ProductEntity
import com.tallavia.makeupwizard.data.domain.Concept

class ConceptMapper {
    fun mapEntityToDomain(entity: ConceptEntity) = with(entity) {
        Concept(
            conceptCode = conceptCode,
            originalName = originalName,
            category = category,
            translatedCategory = translatedCategory,
            productDescription = productDescription,
            productName = productName,
            brandName = brandName,
            conceptProducts = conceptProducts,
            imageUrl = imageUrl
        )
    }

    fun mapEntityToDomain(entity: ConceptWithProducts) = with(entity) {
        Concept(
            conceptCode = conceptEntity.conceptCode,
            originalName = conceptEntity.originalName,
            category = conceptEntity.category,
            translatedCategory = conceptEntity.translatedCategory,
            productDescription = conceptEntity.productDescription,
            brandName = conceptEntity.brandName,
            conceptProducts = conceptProducts.map {
                // Products keep the order of the joined list, and the result is mutable so the
                // domain object can change it later.
                mapProductsToConceptProduct(it)
            }.toMutableList(),
            productName = conceptEntity.productName,
            imageUrl = conceptEntity.imageUrl,
        )
    }

    /**
     * An empty hex code triggers both fallbacks together: the hex becomes #B9DCD2 and the name
     * becomes the default label, so a row with a color name but no hex still shows the default
     * label.
     */
    private fun mapProductsToConceptProduct(product: ProductEntity) = ConceptProduct(
        productCode = product.productCode,
        colorHexCode = product.colorHexCode.ifEmpty { "#B9DCD2" },
        colorName = if (product.colorHexCode.isEmpty()) "Tallavia default color" else product.colorName,
    )
}
