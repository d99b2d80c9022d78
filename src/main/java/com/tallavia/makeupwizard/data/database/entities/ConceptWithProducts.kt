package com.tallavia.makeupwizard.data.database.entities

import androidx.room.Embedded
import androidx.room.Relation

// The container that holds the Parent and the List of Children
data class ConceptWithProducts(
    @Embedded
    val conceptEntity: ConceptRaw,

    @Relation(
        parentColumn = "conceptCode",
        entityColumn = "conceptCode"
    )
    val conceptProducts: List<ProductEntity>
)
