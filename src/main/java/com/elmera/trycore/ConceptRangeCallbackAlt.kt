/*
 * Same behaviour as ConceptRangeCallback: ignores the version and passes the from..to concepts to
 * callback with false.
 */
package com.elmera.trycore

import com.elmera.trycore.model.Concept

class ConceptRangeCallbackAlt(
    val callback: (List<Concept>, Boolean) -> Unit,
    val from: Int,
    val to: Int,
) : (Int) -> Unit {
    override fun invoke(version: Int) {
        callback(ShiShiSdk.loadConcepts(from, to), false)
    }
}
