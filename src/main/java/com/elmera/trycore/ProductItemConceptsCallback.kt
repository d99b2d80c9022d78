package com.elmera.trycore

import app.beauty.ConceptListCallbackAdapter

import com.elmera.trycore.model.MakeupStyle
import com.elmera.trycore.model.ProductCategory
import com.elmera.trycore.model.ProductItem
import com.elmera.trycore.model.TryOnGroup

class ProductItemConceptsCallback(
    val items: java.util.ArrayList<*>,
    val callback: (List<Triple<TryOnGroup?, ProductCategory, MakeupStyle?>>, Boolean) -> Unit,
    val onError: (Error) -> Unit,
) : (List<ProductItem>, Boolean) -> Unit {
    /**
     * The items parameter shadows the constructor's items property, so only the list passed here
     * is read.
     */
    override fun invoke(items: List<ProductItem>, isLocal: Boolean) {
        // One concept id per item, in order; duplicate ids are kept, not merged.
        val result = ArrayList<Int>()
        items.forEach { item ->
            result.add(item.concept_id)
        }
        // Load the concepts of the product items
        ShiShiSdk.getConcepts(result,
            ConceptListCallbackAdapter(this, isLocal), onError)
    }
}
