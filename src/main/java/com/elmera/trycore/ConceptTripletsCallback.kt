/*
 * Takes a concept and its isLocal flag and asks ShiShiSdk.getTripletsOfConcept for that concept's
 * triples, passing a null category. The result goes to a TripletsResultForwarder built from this
 * callback and the flag, and errors go to onError.
 */
package com.elmera.trycore

import app.beauty.TripletsResultForwarder

import com.elmera.trycore.model.Concept
import com.elmera.trycore.model.ProductItem
import com.elmera.trycore.model.TryOnGroup

class ConceptTripletsCallback(
    val callback: (List<Triple<TryOnGroup, ProductItem, Concept>>, Boolean) -> Unit,
    val onError: (Error) -> Unit,
): (Concept, Boolean) -> Unit{

    override fun invoke(concept: Concept, isLocal: Boolean) {
        ShiShiSdk.getTripletsOfConcept(concept, null,
            TripletsResultForwarder(this, isLocal), onError)
    }
}
