/*
 * Sorts items by productCode; compareValues ranks a null code before any non-null one.
 */
package com.tallavia.makeupwizard.data.repositories

import com.tallavia.makeupwizard.data.database.entities.ConceptProduct

internal class ProductCodeComparator<T> : Comparator<T> {
    /**
     * Each argument must be a ConceptProduct, or the cast throws.
     */
    override fun compare(o1: T, o2: T): Int = compareValues(
        (o1 as ConceptProduct).productCode,
        (o2 as ConceptProduct).productCode
    )
}
