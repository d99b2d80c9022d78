/*
 * Ignores its version argument. It loads the product items for the given ids, groups them by
 * concept id, fetches those concepts from ShiShiSdk and turns each concept's items into
 * (TryOnGroup, ProductItem, Concept) triples. The triples go to callback with the SDK's isLocal
 * flag, and fetch errors go to onError.
 */
package com.elmera.trycore

import com.elmera.trycore.model.Concept
import com.elmera.trycore.model.ProductCategory
import com.elmera.trycore.model.ProductItem
import com.elmera.trycore.model.TryOnGroup

class ConceptGroupingLoader(val items: List<Int>,
                                    val category: ProductCategory?,
                                    val callback: (List<Triple<TryOnGroup, ProductItem, Concept>>, Boolean) -> Unit, val onError: (Error) -> Unit) : (Int) -> Unit {
    override fun invoke(version: Int) {
        loadTripletsGroupedByConcept(version)
    }

    /**
     * Loads the product items, groups them by concept id and builds the triplets
     * from the concepts of those groups.
     */
    fun loadTripletsGroupedByConcept(version: Int) {
        val nnItems = ShiShiSdk.loadProductItems(items)
        if (nnItems.size > 0) {
            // Now, group items by concept id
            val nnItemsGrouped = HashMap<Int, ArrayList<ProductItem>>()
            nnItems.forEach { item ->
                val conceptId = item.concept_id
                // Creates the list for a concept id on its first item, so the !! on the next line
                // finds a list.
                if (nnItemsGrouped[conceptId] == null) {
                    nnItemsGrouped[conceptId] = ArrayList()
                }
                nnItemsGrouped[conceptId]!!.add(item)
            }
            // Load the concepts of the grouped items
            ShiShiSdk.getConcepts(nnItemsGrouped.keys.toList(),
                { concepts: List<Concept>, isLocal: Boolean ->
                    val triplets = ArrayList<Triple<TryOnGroup, ProductItem, Concept>>()
                    concepts.forEach { concept ->
                        val items = nnItemsGrouped[concept.pk]
                        // Shadows the constructor's category, so a null one is resolved per
                        // concept from that concept's first category.
                        var category = category
                        if (category == null) {
                            category = ShiShiSdk.getCategory(concept.categories[0]!!)
                        }
                        // A concept whose category stays null adds no triples.
                        if (category != null)
                            triplets.addAll(ShiShiSdk.loadTripletsOfProductItems(items!!, concept, category))
                    }
                    callback(triplets, isLocal)
                }, onError)
        } else {
            // With no items loaded, callback gets an empty list and false, and no concepts are
            // fetched.
            callback(ArrayList(), false)
        }
    }

}
