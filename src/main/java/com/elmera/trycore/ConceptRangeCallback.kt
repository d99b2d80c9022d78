/*
 * Ignores the version argument and passes the concepts loaded for the from..to range to callback,
 * flagged false.
 */
package com.elmera.trycore

import com.elmera.trycore.model.Concept

class ConceptRangeCallback(
    val callback: (List<Concept>, Boolean) -> Unit,
    val from: Int,
    val to: Int,
): (Int) -> Unit {
    override fun invoke(version: Int) {
        callback(ShiShiSdk.loadConcepts(from, to), false)
    }
}
