/*
 * Ignores its Int argument. It loads the product items of the stored concept, builds triples with
 * the category held in the Ref, and passes them to callback with false.
 */
package com.elmera.trycore

import com.elmera.trycore.model.Concept
import com.elmera.trycore.model.ProductItem
import com.elmera.trycore.model.ProductCategory
import com.elmera.trycore.model.TryOnGroup

import kotlin.jvm.internal.Ref

class ConceptTripletsLoader(
    val concept: Concept,
    val callback: (List<Triple<TryOnGroup, ProductItem, Concept>>, Boolean) -> Unit,
    val category: Ref.ObjectRef<ProductCategory>,
) : (Int) -> Unit {
    override fun invoke(correlationId: Int) {
        val items = ShiShiSdk.loadProductItemsOfConcept(concept.pk)
        // category.element is read at call time, so a value set on the Ref after construction is
        // the one used.
        callback(ShiShiSdk.loadTripletsOfProductItems(
            items, concept, category.element), false)
    }
}
