package com.elmera.trycore

import app.beauty.LookTripletsBuilder

import com.elmera.trycore.model.Concept
import com.elmera.trycore.model.ProductItem
import com.elmera.trycore.model.TryOnGroupOfLook

class ProductItemConceptsCallback(
    val looks: List<TryOnGroupOfLook>,
    val callback: (List<Triple<TryOnGroupOfLook, ProductItem, Concept>>, Boolean) -> Unit,
    val onError: (Error) -> Unit,
) : (List<ProductItem>, Boolean) -> Unit {
    /**
     * Loads the concepts of the looks' product items; LookTripletsBuilder then builds the looks'
     * triplets.
     */
    override fun invoke(items: List<ProductItem>, isLocal: Boolean) {
        // One concept id per item, in order; duplicate ids are kept, not merged.
        val result = ArrayList<Int>()
        items.forEach { item ->
            result.add(item.concept_id)
        }
        // Load the concepts of the product items
        ShiShiSdk.getConcepts(result,
            LookTripletsBuilder(this, isLocal), onError)
    }
}
