package com.elmera.trycore

import app.beauty.ConceptTripletsCallbackAdapter

import com.elmera.trycore.model.Concept
import com.elmera.trycore.model.MakeupStyle
import com.elmera.trycore.model.ProductCategory
import com.elmera.trycore.model.TryOnGroup

class ConceptTripletsCallback(
    val callback: (List<Triple<TryOnGroup?, ProductCategory, MakeupStyle?>>, Boolean) -> Unit,
    val onError: (Error) -> Unit,
): (Concept, Boolean) -> Unit{

    /**
     * Requests the concept's triplets with null as the second argument; the adapter carries this
     * callback and isLocal, and errors reach onError.
     */
    override fun invoke(concept: Concept, isLocal: Boolean) {
        ShiShiSdk.getTripletsOfConcept(concept, null,
            ConceptTripletsCallbackAdapter(this, isLocal), onError)
    }
}
