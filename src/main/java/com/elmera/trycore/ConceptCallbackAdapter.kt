/*
 * Adapts a two-argument concept callback to a one-argument one, always passing false as the
 * Boolean.
 */
package com.elmera.trycore

import com.elmera.trycore.model.Concept

class ConceptCallbackAdapter(
    val callback: (Concept, Boolean) -> Unit,
): (Concept) -> Unit {
    override fun invoke(concept: Concept) {
        callback(concept, false)
    }
}
