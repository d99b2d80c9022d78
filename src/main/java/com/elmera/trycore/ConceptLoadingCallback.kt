package com.elmera.trycore

import app.beauty.ConceptResultForwarder

import com.elmera.trycore.model.Concept
import com.elmera.trycore.model.ProductItem

class ConceptLoadingCallback(
    val callback: (Concept, Boolean) -> Unit,
    val onError: (Error) -> Unit,
): (ProductItem, Boolean) -> Unit {
    /**
     * Fetches the item's concept; ConceptResultForwarder gets this callback and the item's isLocal
     * flag, and errors go to onError.
     */
    override fun invoke(productItem: ProductItem, isLocal: Boolean) {
        ShiShiSdk.getConcept(productItem.concept_id,
            ConceptResultForwarder(this, isLocal), onError)
    }
}
