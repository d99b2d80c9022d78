/*
 * Takes a look's try-on groups and an isLocal flag and asks ShiShiSdk.getTripletsOfLook for their
 * triples. The result goes to a LookTripletsForwarder made from this callback and the flag, and
 * errors go to onError.
 */
package com.elmera.trycore

import app.beauty.LookTripletsForwarder

import com.elmera.trycore.model.Concept
import com.elmera.trycore.model.ProductItem
import com.elmera.trycore.model.TryOnGroupOfLook

class LookTripletsCallback(
    val callback: (List<Triple<TryOnGroupOfLook, ProductItem, Concept>>, Boolean) -> Unit,
    val onError: (Error) -> Unit,
) : (List<TryOnGroupOfLook>, Boolean) -> Unit {
    override fun invoke(look: List<TryOnGroupOfLook>, isLocal: Boolean) {
        ShiShiSdk.getTripletsOfLook(look,
            LookTripletsForwarder(this, isLocal), onError)
    }
}
