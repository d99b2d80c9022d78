/*
 * Ignores the version argument and passes the concepts loaded for conceptIds to callback, flagged
 * false.
 */
package com.elmera.trycore

import com.elmera.trycore.model.Concept

class ConceptsLoadingCallback(
    val callback: (List<Concept>, Boolean) -> Unit,
    val conceptIds: List<Int>,
) : (Int) -> Unit {
    override fun invoke(version: Int) {
        callback(ShiShiSdk.loadConcepts(conceptIds), false)
    }
}
