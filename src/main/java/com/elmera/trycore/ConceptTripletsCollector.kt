/*
 * Callback for a concept fetch that matches each returned concept with its pre-grouped product
 * items, keyed by the concept's pk, and builds triples through
 * ShiShiSdk.loadTripletsOfProductItems. The work matches the inline lambda in
 * ConceptGroupingLoader, but the result is reported as local when isLocal is true or conceptIdSet
 * is not empty.
 */
package com.elmera.trycore

import com.elmera.trycore.model.Concept
import com.elmera.trycore.model.ProductCategory
import com.elmera.trycore.model.ProductItem
import com.elmera.trycore.model.TryOnGroup

class ConceptTripletsCollector(
    val nnItemsGrouped: HashMap<Int, List<ProductItem>>,
    val category: ProductCategory?,
    val callback: (List<Triple<TryOnGroup, ProductItem, Concept>>, Boolean) -> Unit,
    val conceptIdSet: HashSet<*>,
) : (List<Concept>, Boolean) -> Unit {
    override fun invoke(concepts: List<Concept>, isLocal: Boolean) {
        // We need to create triplets from these two
        val triplets = ArrayList<Triple<TryOnGroup, ProductItem, Concept>>()
        concepts.forEach { concept ->
            val items = nnItemsGrouped[concept.pk]
            var category = category
            // A null category is resolved per concept from its first category; concepts still
            // without one are skipped.
            if (category == null) {
                category = ShiShiSdk.getCategory(concept.categories[0]!!)
            }
            if (category != null)
                triplets.addAll(ShiShiSdk.loadTripletsOfProductItems(items!!, concept, category))
        }
        // For example, isLocal false with two ids in the set reports true.
        callback(triplets, isLocal || conceptIdSet.size > 0)
    }
}
